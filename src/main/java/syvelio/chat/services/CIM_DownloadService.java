/*
 * Downloads a message attachment in the background and reports progress through local broadcasts.
 * startDownload packs the message's ids, chat name and attachment URL into an explicit start
 * intent. onStartCommand checks that all four extras are non-blank and passes them to
 * downloadMessage, which rereads the message from the chat's database, works out the target folder
 * and file name, and calls downloadFile. The download callbacks then send a downloading, success
 * or failed broadcast with the same extra keys, so listeners can match each status to its message.
 */
package syvelio.chat.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.log.MageLog;
import net.jalvovia.DefaultCallback;
import net.jalvovia.HttpUtils;
import app.request.validation.HttpRequest;
import app.util.AppUtils;
import app.util.CommonUtils;
import chat.kit.ChatKit;
import chat.kit.conversation.ChatManager;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import java.io.File;

/**
 * <p/>
 * 描述：下载Service
 */
public class CIM_DownloadService extends Service
{

    // 下载状态
    public static final String STATUS_DOWNLOADING = "syvelio.im.chatkit.download.downloading";
    /**
     * Each status string is used as the action of the broadcast intent built in
     * sendStatusBroadcast, so receivers register for these values rather than for ACTION_DOWNLOAD.
     */
    public static final String STATUS_SUCCESS = "syvelio.im.chatkit.download.success";
    public static final String STATUS_FAILED = "syvelio.im.chatkit.download.failed";

    // Service的数据集合
    public static final String ACTION_DOWNLOAD = "syvelio.im.chatkit.download";
    /**
     * Extra keys are shared by the start intent and the status broadcasts, e.g. EXTRA_URL is
     * "syvelio.im.chatkit.download.url".
     */
    public static final String EXTRA_MESSAGE_ID = ACTION_DOWNLOAD + ".messageid";
    public static final String EXTRA_CONVERSATION_ID = ACTION_DOWNLOAD + ".conversationid";
    public static final String EXTRA_CHAT_NAME = ACTION_DOWNLOAD + ".chat.name";
    public static final String EXTRA_URL = ACTION_DOWNLOAD + ".url";
    /**
     * EXTRA_FILE is only put on status broadcasts: it holds the absolute path of the downloaded
     * file on success and null for the other statuses.
     */
    public static final String EXTRA_FILE = ACTION_DOWNLOAD + ".file";

    // 请求Service去下载某个信息的方法
    public static void startDownload( Context context , EntityBaseMessage msg )
    {
        // A null message starts nothing, since its ids and URL are needed for the intent.
        if( msg == null )
            return;

        // When AppUtils.isMageDebug reports true for the context, no download is requested at all.
        if( AppUtils.isMageDebug( context ) )
            return;

        Intent intent = new Intent( ACTION_DOWNLOAD );
        intent.putExtra( EXTRA_MESSAGE_ID , msg.getMsgId() );
        intent.putExtra( EXTRA_CONVERSATION_ID , msg.getlConvId() );
        // msg.getChat() is dereferenced here, so the message must already belong to a chat; the
        // service later finds that chat again by this name through ChatKit.
        intent.putExtra( EXTRA_CHAT_NAME , msg.getChat().getChatName() );
        intent.putExtra( EXTRA_URL , msg.getAttUrl() );
        intent.setClass( context , CIM_DownloadService.class );

        context.startService( intent );
    }

    @Override
    public int onStartCommand( Intent intent , int flags , int startId )
    {
        // Android passes a null intent when it restarts the service without a pending start
        // request; nothing is downloaded then.
        if( intent == null )
            return super.onStartCommand( intent , flags , startId );

        if( !intent.getAction().equals( ACTION_DOWNLOAD ) )
            return super.onStartCommand( intent , flags , startId );

        String msgId = intent.getStringExtra( EXTRA_MESSAGE_ID );
        String convId = intent.getStringExtra( EXTRA_CONVERSATION_ID );
        String chatName = intent.getStringExtra( EXTRA_CHAT_NAME );
        String url = intent.getStringExtra( EXTRA_URL );

        // All four extras must be non-blank; a missing one ends the request silently, without any
        // failure broadcast.
        if( CommonUtils.isBlank( msgId ) )
            return super.onStartCommand( intent , flags , startId );

        if( CommonUtils.isBlank( convId ) )
            return super.onStartCommand( intent , flags , startId );

        if( CommonUtils.isBlank( chatName ) )
            return super.onStartCommand( intent , flags , startId );

        if( CommonUtils.isBlank( url ) )
            return super.onStartCommand( intent , flags , startId );

        // downloadMessage is called directly on the thread Android uses for onStartCommand, which
        // is the main thread.
        downloadMessage( msgId , convId , chatName , url );
        return super.onStartCommand( intent , flags , startId );
    }

    @Nullable
    @Override
    public IBinder onBind( Intent intent )
    {
        // Binding is not supported; the service is driven only through startService.
        return null;
    }

    // 下载消息的方法
    private synchronized void downloadMessage( String msgId , String convId , String chatName , String url )
    {
        // 寻找Chat
        ChatManager chat = ChatKit.getInstance().getChat( chatName );
        // Each lookup ends the request silently when it finds nothing: first the chat by name,
        // then the conversation by id, then the message in that conversation's table.
        if( chat == null )
            return;

        // 寻找Conversation
        CIM_Conversation conversation = chat.findConversation( convId );
        if( conversation == null )
            return;

        // 找到对应的消息
        EntityBaseMessage msg = conversation.getChat().getDatabase().getMessageByIdInTable( conversation.getlConvId() , msgId );
        if( msg == null )
            return;

        // 得到当前消息对象应该属于的文件夹
        String localAttDir = chat.getAttachmentDir( msg );
        if( CommonUtils.isBlank( localAttDir ) )
            return;

        // 得到文件名
        String imgName = chat.buildFileName( msg );
        // When buildFileName gives a blank name, a time-based fallback is used, e.g. a current
        // time of 1700000000000 ms gives "file_1700000000000".
        String localFileName = CommonUtils.isBlank( imgName ) ? "file_" + System.currentTimeMillis() : imgName;

        // 开始下载
        downloadFile( msg , conversation , localAttDir , localFileName );
    }

    // 下载文件并发送下载状态
    public void downloadFile( final EntityBaseMessage msg , final CIM_Conversation conv , final String localAttDir , final String localFileName )
    {
        // The first argument joins conversation id and message id with an underscore, e.g. "c1"
        // and "m9" give "c1_m9", naming this download for HttpUtils; the file is written to
        // localAttDir under localFileName.
        HttpUtils.download( msg.getlConvId() + "_" + msg.getMsgId() , localAttDir , localFileName )
                 .setUrl( msg.getAttUrl() )
                 .bind( getApplicationContext() )
                 .send( new DefaultCallback()
                 {
                     // 如果开始下载了，那么就发送下载的广播
                     @Override
                     public void onStart( HttpRequest request )
                     {
                         super.onStart( request );
                         MageLog.debugWithTag( "download" , "开始下载" );
                         // No file path exists yet, so the downloading status carries a null
                         // EXTRA_FILE.
                         sendStatusBroadcast( STATUS_DOWNLOADING , msg , null );
                     }

                     // 如果下载成功，发送成功广播
                     @Override
                     public void onFileReceived( File result )
                     {
                         super.onFileReceived( result );
                         MageLog.debugWithTag( "download" , "下载成功" );
                         sendStatusBroadcast( STATUS_SUCCESS , msg , result.getAbsolutePath() );
                     }

                     // 如果下载失败了，发送下载失败的广播
                     @Override
                     public void onError( int code , String message )
                     {
                         super.onError( code , message );
                         MageLog.debugWithTag( "download" , "下载失败" );

                         // The error code and message are only passed to the superclass; receivers
                         // learn just that this message failed.
                         sendStatusBroadcast( STATUS_FAILED , msg , null );
                     }

                     // 不处理下载进度
                     @Override
                     public void onProgress( long progress , long total , float percent , long speed )
                     {
                     }
                 } );
    }

    // 发送下载状态
    private void sendStatusBroadcast( String status , EntityBaseMessage msg , String file )
    {
        if( msg == null )
            return;

        Intent intent = new Intent( status );
        intent.putExtra( EXTRA_MESSAGE_ID , msg.getMsgId() );
        intent.putExtra( EXTRA_CONVERSATION_ID , msg.getlConvId() );
        intent.putExtra( EXTRA_CHAT_NAME , msg.getChat().getChatName() );
        intent.putExtra( EXTRA_CHAT_NAME , msg.getChat().getChatName() );
        intent.putExtra( EXTRA_FILE , file );

        // LocalBroadcastManager delivers only inside this app's process, so only receivers
        // registered through it see these statuses.
        LocalBroadcastManager.getInstance( this ).sendBroadcast( intent );
    }
}
