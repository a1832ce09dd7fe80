/*
 * Empty AppCompatActivity that adds no behaviour of its own.
 */
package com.cyvaza.common.live.sdk.hw.ui.wxapi;

import androidx.appcompat.app.AppCompatActivity;

public class WXPayEntryActivity extends AppCompatActivity {
}
