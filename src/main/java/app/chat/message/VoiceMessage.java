/*
 * Adds a played flag that lives only in memory; save() never writes it, unlike the persisted
 * hasPlay.
 */
package app.chat.message;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class VoiceMessage<T extends EntityBaseMessage> extends VideoMessage<T>
{
    public boolean played;

    public VoiceMessage(T message)
    {
        super(message);
    }

    public boolean isPlayed()
    {
        return played;
    }

    public void setPlayed(boolean played)
    {
        this.played = played;
    }
}
