/*
 * Feeds JSON message strings, one per start intent, through a worker thread to
 * MessageHandlerRegistry in arrival order. startProcessorService puts the string into an explicit
 * intent; onStartCommand drops null, foreign-action and blank payloads and passes the rest to
 * enqueueMessageJson, which parses, queues and starts a MessageProcessThread when none is running.
 * The queue is shared by the enqueuing thread and the worker, and the processing flag, read and
 * written under the service's monitor, keeps at most one worker draining it at a time.
 */
package syvelio.chat.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.jump.IntentUtils;
import app.util.CommonUtils;
import chat.message.handler.MessageHandlerRegistry;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 描述：消息处理服务的Service
 */
public class CIM_MessageProcessorService extends Service
{
    // Service Action
    public static final String ACTION_PROCESS_MESSAGE = "syvelio.im.chatkit.process.message";

    // Service 数据
    public static final String EXTRA_PROCESS_OBJ = "cim_process_obj";

    // 消息队列
    public ConcurrentLinkedQueue<JSONObject> messageQueue;

    // 消息队列处理线程
    public MessageProcessThread processThread;

    // 判断队列是否正在处理
    public boolean processing = false;

    // 启动Service的方法
    public static void startProcessorService( Context context , String obj )
    {
        Intent intent = new Intent( ACTION_PROCESS_MESSAGE );
        intent.putExtra( EXTRA_PROCESS_OBJ , obj );
        intent.setClass( context , CIM_MessageProcessorService.class );
        context.startService( intent );
    }

    /**
     * The queue exists before any onStartCommand call, so enqueueMessageJson can always offer to
     * it.
     */
    public CIM_MessageProcessorService()
    {
        // 初始化队列
        messageQueue = new ConcurrentLinkedQueue<>();
    }

    @Override
    public int onStartCommand( Intent intent , int flags , int startId )
    {
        if( intent == null )
            return super.onStartCommand( intent , flags , startId );

        if( !intent.getAction().equals( ACTION_PROCESS_MESSAGE ) )
            return super.onStartCommand( intent , flags , startId );

        // A blank or absent payload is dropped here without any parsing.
        String msgJson = IntentUtils.getStringExtra( EXTRA_PROCESS_OBJ , intent );
        if( CommonUtils.isBlank( msgJson ) )
            return super.onStartCommand( intent , flags , startId );

        enqueueMessageJson( msgJson );
        return super.onStartCommand( intent , flags , startId );
    }

    @Nullable
    @Override
    public IBinder onBind( Intent intent )
    {
        return null;
    }

    // 加入一个消息对象到消息队列中
    public synchronized void enqueueMessageJson( String json )
    {
        try
        {
            // A string that is not a JSON object throws JSONException, is printed, and is never
            // queued, so no worker starts for it.
            JSONObject jo = new JSONObject( json );

            // 把消息加入队列
            messageQueue.offer( jo );

            // 队列没有在处理时，启动处理线程
            if( !processing )
            {
                processThread = new MessageProcessThread();
                processing = true;
                processThread.start();
            }
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }
    }

    // 处理消息队列线程
    public class MessageProcessThread
            extends Thread
    {
        @Override
        public void run()
        {
            JSONObject msgJo;

            // The loop runs until the queue reads empty, so messages offered while it runs are
            // handled in the same pass.
            while( messageQueue.size() > 0 )
            {
                msgJo = messageQueue.poll();

                // 分发消息对象
                MessageHandlerRegistry.getInstance().dispatch( msgJo );
            }

            // The flag is cleared and the queue rechecked under the lock that enqueueMessageJson
            // also holds, so a message offered while the loop was ending is either seen here or
            // finds processing false and starts its own worker.
            synchronized( CIM_MessageProcessorService.this )
            {
                processing = false;
                // A message offered after the loop ended gets a new worker here.
                if( messageQueue.size() > 0 )
                {
                    processThread = new MessageProcessThread();
                    processing = true;
                    processThread.start();
                }
            }
        }
    }
}
