package app.family.adapter;

import app.lorlavan.message.model.MessageItem;

import app.cache.ConfigBuilder;

/**
 * Binds ConfigBuilder to MessageItem, passing this class as the second type argument.
 */
public class NobilityAuthAdapter extends ConfigBuilder<MessageItem, NobilityAuthAdapter> {
}
