// Stand-in for Masaccio (it.subito:masaccio, not served by Maven Central): an image view that would
// crop its picture around the faces it finds; here it shows the picture as a plain image view.
package it.subito.masaccio;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MasaccioImageView extends AppCompatImageView {

    public MasaccioImageView(Context context) {
        super(context);
    }

    public MasaccioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MasaccioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
