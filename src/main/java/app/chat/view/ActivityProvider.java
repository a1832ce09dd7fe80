package app.chat.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 可以获取Activity的接口
 */
public interface ActivityProvider
{
    /**
     * @return 返回一个AppCompatActivity
     */
    AppCompatActivity getActivity() ;

}
