/*
 * Wraps Fresco for two jobs: fetching a remote image and writing it to a file as JPEG, and showing
 * either a web address or a resource path in a SimpleDraweeView. The constructor initializes
 * Fresco, so an instance must exist before downloadImage runs or any drawee view loads, because
 * both depend on the pipeline. downloadImage works asynchronously: the pipeline decodes the image,
 * the subscriber saves it, and then the data source is closed.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.utils.DebugLog;

import java.io.File;
import java.io.FileOutputStream;

public class ImageLoader {

    public ImageLoader(Context context) {
        Fresco.initialize(context);
    }

    private void saveBitmap(Bitmap bitmap, String name) {
        // name is used as a full file path. An existing file there is deleted first and replaced
        // at JPEG quality 100, and write errors are only printed.
        File file = new File(name);
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void downloadImage(String url, final String name) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setAutoRotateEnabled(true)
                .build();
        final ImagePipeline imagePipeline = Fresco.getImagePipeline();

        final DataSource dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, this);

        DebugLog.logInfo("Bitmap", "start has come " + url);

        // CallerThreadExecutor runs the callbacks directly on the thread that delivers the result,
        // with no switch to the main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(final Bitmap bitmap) {
                // isFinished() skips intermediate results, so only the final bitmap is written,
                // and only once.
                if (dataSource.isFinished() && bitmap != null) {
                    DebugLog.logInfo("Bitmap", "has come ");

                    saveBitmap(bitmap, name);
                    dataSource.close();
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    public void loadImageUrl(String url, SimpleDraweeView draweeView) {
        try {
            // A null url, or any string that does not contain "http", clears the view by setting
            // an empty URI.
            if (url == null || !url.contains("http")) {
                draweeView.setImageURI("");
            } else {
                draweeView.setImageURI(Uri.parse(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadImage(String url, SimpleDraweeView draweeView) {
        try {

            DebugLog.logInfo("ImageLoaderBussiness", "Resid " + url);

            // Web addresses go to loadImageUrl, and anything else is treated as a path under the
            // res scheme. A null url throws here and ends in the catch, so the view stays as it
            // was.
            if (url.startsWith("http")) {
                loadImageUrl(url, draweeView);
                return;
            }

            Uri imageUri = new Uri.Builder()
                    .scheme("res")
                    .path(url)
                    .build();
            DebugLog.logInfo("ImageLoaderBussiness", "Image " + url);
            draweeView.setImageURI(imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
