/*
 * Declares a single method returning an array of CodecConfig entries.
 */
package net.melsatia;

import app.nio.codec.CodecConfig;

public interface SessionProvider
{
    /**
     * 获取编解码配置列表
     */
    public CodecConfig[] getEntries() ;
}
