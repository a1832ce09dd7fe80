/*
 * Robolectric tests of the kit image picker against FakeMediaStore, which holds one 30 by 30 image
 * in album "77" named "Kit". The first test starts the picker on a plain activity and follows each
 * started intent by hand, from AlbumList to AlbumPhotos. It waits for each repository to load,
 * then taps, and checks the callback's path and that both screens finish. The second test sets the
 * toolbar colour, builds AlbumPhotos directly and draws the row's check icon into a bitmap to read
 * its colour. Native graphics mode is needed so drawing writes real pixels.
 */
package app.picker.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import app.picker.callback.PickCallback;
import app.picker.item.PickedImage;
import app.picker.store.ItemRepository;
import app.picker.store.PickedImageRepository;
import com.syvelio.ui.R;
import com.syvelio.ui.image.AlbumList;
import com.syvelio.ui.image.AlbumPhotos;
import com.syvelio.ui.image.viewholders.PhotosViewHolder;
import syvelio.mage.media.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

/** Kit picker: albums, then the album's photos; with a limit of one a tap picks and closes both screens; the check icon takes the picker's toolbar colour. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerTest {

    /**
     * Filled by the pick callback; stays null until onPicked runs.
     */
    ArrayList<PickedImage> picked;

    /**
     * A RecyclerView creates view holders only after it is measured and laid out, so without these
     * two calls the lookup returns null. The 1080 by 1920 size leaves room for row 0.
     */
    RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void tapInAnAlbumPicksThePhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MmkvStore.initialize(app);
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        // The fake store is installed before any picker screen runs a media query.
        FakeMediaStore.install();
        File photo = FakeMediaStore.image(app.getCacheDir(), "kit.png", 30, 30);
        FakeMediaStore.add(photo, "77", "Kit");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A limit of one makes a single tap complete the pick, with no confirm step.
        ImagePicker.create().setMaxCount(1).start(host, new PickCallback() {
            @Override
            public void onPicked(ArrayList<PickedImage> images) {
                picked = new ArrayList<>(images);
            }
        });
        // AlbumList is built from the intent the picker started on the host, so it gets the
        // picker's own extras.
        AlbumList albums = Robolectric.buildActivity(AlbumList.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The album list loads asynchronously; the row can only be found after the repository
        // holds the one album.
        FakeMediaStore.await(() -> ItemRepository.getInstance().getItemCount() == 1);

        row(albums.recyclerView, 0).itemView.performClick();
        Intent open = shadowOf(albums).getNextStartedActivity();
        // The album id is read as an int extra, although the fake store was given the string "77".
        assertEquals(77, open.getIntExtra("albumId", 0));
        AlbumPhotos photos = Robolectric.buildActivity(AlbumPhotos.class, open).setup().get();
        FakeMediaStore.await(() -> PickedImageRepository.getInstance().getItemCount() == 1);

        // The tap goes to the image view inside the row, not to the row itself.
        row(photos.recyclerView, 0).itemView.findViewById(R.id.image_view).performClick();

        // getName returns the absolute path of the picked file.
        assertEquals(photo.getAbsolutePath(), picked.get(0).getName());
        assertEquals(true, photos.isFinishing() && albums.isFinishing());
    }

    @Test
    public void theCheckIconTakesThePickersToolbarColour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MmkvStore.initialize(app);
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        FakeMediaStore.install();
        FakeMediaStore.add(FakeMediaStore.image(app.getCacheDir(), "kit.png", 30, 30), "77", "Kit");
        // The colour is set on a fresh builder that is never started, and the assertion below
        // expects AlbumPhotos to use it anyway.
        ImagePicker.create().setToolbarColor(Color.RED);

        AlbumPhotos photos = Robolectric.buildActivity(AlbumPhotos.class, new Intent().putExtra("albumId", 77)).setup().get();
        FakeMediaStore.await(() -> PickedImageRepository.getInstance().getItemCount() == 1);
        Drawable check = ((PhotosViewHolder) row(photos.recyclerView, 0)).checkIcon.getDrawable();
        // The centre pixel (24, 24) of a 48 by 48 drawing must be exactly opaque red, so the tint
        // must cover the icon's middle at full alpha.
        Bitmap drawn = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        check.setBounds(0, 0, 48, 48);
        check.draw(new Canvas(drawn));
        assertEquals(Color.RED, drawn.getPixel(24, 24));
    }
}
