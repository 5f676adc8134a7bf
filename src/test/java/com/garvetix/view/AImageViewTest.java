/*
 * Tests AImageView against a loopback HTTP server that serves a generated 3x2 PNG. The view is
 * built as inflation would build it, with a placeholder at child 0 and an ImageView at child 1.
 * Loading through setImageURL or the imageURL attribute must switch the display to child 1 with a
 * 3-by-2 drawable. clear() or a null URL must go back to child 0. Loading finishes asynchronously,
 * so the assertions poll while draining the main looper.
 */
package com.garvetix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.garvetix.alib.R;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AImageViewTest {

    private HttpServer mServer;
    /** A 3x2 PNG on loopback, given without "http://". */
    private String mURL;

    @Before
    public void servePNG() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] bytes = png.toByteArray();
        // Port 0 lets the system pick a free port, which is read back into mURL.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/a.png", exchange -> {
            // Giving the length up front sends the body with a fixed Content-Length.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        mServer.start();
        mURL = "127.0.0.1:" + mServer.getAddress().getPort() + "/a.png";
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    @Test
    public void setImageURLShowsTheImageAndClearGoesBack() throws InterruptedException {
        AImageView view = inflate(Robolectric.buildAttributeSet().build());
        assertEquals(0, view.getDisplayedChild());

        view.setImageURL(mURL);
        // The placeholder is still shown right after the call, because the image arrives later.
        assertEquals(0, view.getDisplayedChild());
        assertShowsPNG(view);

        view.clear();
        assertEquals(0, view.getDisplayedChild());
        // clear also drops the drawable, not only the displayed child.
        assertNull(((ImageView) view.getChildAt(1)).getDrawable());

        view.setImageURL(mURL);
        assertShowsPNG(view);
        view.setImageURL(null);
        assertEquals(0, view.getDisplayedChild());
    }

    @Test
    public void imageURLAttributeLoadsOnceInflated() throws InterruptedException {
        // The attribute alone must start a load once onFinishInflate runs, with no setImageURL
        // call.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.imageURL, mURL).build();
        assertShowsPNG(inflate(attrs));
    }

    /** As LayoutInflater does it: the view, its two children, then onFinishInflate. */
    private static AImageView inflate(AttributeSet attrs) {
        Context context = RuntimeEnvironment.getApplication();
        AImageView view = new AImageView(context, attrs);
        view.addView(new View(context));
        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.aimageview_imageview);
        view.addView(imageView);
        view.onFinishInflate();
        return view;
    }

    private static void assertShowsPNG(AImageView view) throws InterruptedException {
        // Waits at most 400 × 25 ms = 10 s. Each pass idles the main looper so that results posted
        // from the loading thread get delivered.
        for (int i = 0; i < 400 && view.getDisplayedChild() != 1; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, view.getDisplayedChild());
        Drawable drawable = ((ImageView) view.getChildAt(1)).getDrawable();
        assertEquals(3, drawable.getIntrinsicWidth());
        assertEquals(2, drawable.getIntrinsicHeight());
    }
}
