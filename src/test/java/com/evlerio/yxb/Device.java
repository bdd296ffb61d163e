package com.evlerio.yxb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlerio.plugin.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The phone, under Robolectric: launches the app as the launcher does, keeps its stack of screens,
 * types, clicks and goes back as a person would, and reads what the screen shows. After each step
 * it lets the app run until it is quiet again (answers from the server included).
 */
public class Device {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    private final List<Integer> requestCodes = new ArrayList<Integer>();
    /** The last screen opened: what any screen starts is asked of its shadow, even once all are closed. */
    private Activity lastOpened;
    private Intent asked;
    /** The screens stopped under another one. */
    private final List<Activity> stopped = new ArrayList<Activity>();

    /** Starts the app's launcher activity, as the launcher does. */
    public static Device launch() {
        Device device = new Device();
        device.launchAgain();
        return device;
    }

    /** Closes the app's screens and starts it again from the launcher (a later start of the app). */
    public void launchAgain() {
        // the framework clock tells the wall clock's time, as a phone's does (Robolectric's starts near 1970)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.remove(i);
            requestCodes.remove(i);
            if (!controller.get().isDestroyed()) {
                controller.get().finish();
                end(controller);
            }
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        open(main, -1);
        settle();
    }

    /** The screen in front. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // the screen below pauses, and stops once the new one shows, as on a phone
            ActivityController<? extends Activity> below = stack.isEmpty() || stopped.contains(top()) ? null : stack.get(stack.size() - 1);
            if (below != null) {
                below.pause();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
            if (below != null) {
                below.stop();
                stopped.add(below.get());
            }
            requestCodes.add(requestCode);
            lastOpened = top();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app run until nothing more happens for a while: answers, delays, screens opening and closing. */
    public void settle() {
        int quiet = 0;
        for (int round = 0; round < 400 && quiet < 12; round++) {
            boolean changed = false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Robolectric hands the starts back last first; they open in the order they were made
            List<ShadowActivity.IntentForResult> starts = new ArrayList<ShadowActivity.IntentForResult>();
            ShadowActivity.IntentForResult next;
            while (lastOpened != null && (next = shadowOf(lastOpened).getNextStartedActivityForResult()) != null) {
                starts.add(0, next);
            }
            for (ShadowActivity.IntentForResult started : starts) {
                Intent intent = started.intent;
                if (intent.getComponent() != null && isActivity(intent)) {
                    open(intent, started.requestCode);
                    changed = true;
                } else {
                    asked = started.intent;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).get();
                if (activity.isFinishing() || activity.isDestroyed()) {
                    close(i);
                    changed = true;
                }
            }
            if (changed || answerAwaited()) {
                quiet = 0;
            } else {
                quiet++;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** What the app last asked, for a result, of something outside it (the camera, ...); null when nothing. */
    public Intent asked() {
        return asked;
    }

    /** Hands the screen in front the result of what it asked outside the app, as that app would. */
    public Device answer(int resultCode, Intent data) {
        shadowOf(top()).receiveResult(asked, resultCode, data);
        asked = null;
        settle();
        return this;
    }

    /** Whether a request of the app still waits for its answer (a KJHttp worker is running). */
    private static boolean answerAwaited() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("KJHttp") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    private boolean isActivity(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null;
    }

    private void close(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity closed = controller.get();
        if (!closed.isDestroyed()) {
            end(controller);
        }
        ActivityController<? extends Activity> back = index == stack.size() && !stack.isEmpty() ? stack.get(index - 1) : null;
        // the screen below shows again unless it is closing too
        boolean shows = back != null && !back.get().isFinishing();
        if (shows && stopped.remove(back.get())) {
            back.restart();
        }
        if (requestCode >= 0 && back != null) {
            Intent result = shadowOf(closed).getResultIntent();
            shadowOf(back.get()).receiveResult(closed.getIntent(),
                    shadowOf(closed).getResultCode(), result == null ? null : parcelled(result));
        }
        if (shows) {
            back.resume();
        }
    }

    private void end(ActivityController<? extends Activity> controller) {
        if (stopped.remove(controller.get())) {
            controller.destroy();
        } else {
            controller.pause().stop().destroy();
        }
    }

    /** A copy of the intent as Android hands a result on between screens: through a Parcel. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The view with this id name (e.g. "tv_login"), in the dialog or pop-up in front, else on the
     * screen; "parent/child" finds the child inside the parent.
     */
    public View find(String idName) {
        int slash = idName.indexOf('/');
        if (slash > 0) {
            View parent = find(idName.substring(0, slash));
            return parent == null ? null : findShown(parent, id(idName.substring(slash + 1)));
        }
        int id = id(idName);
        if (id == 0) {
            return null;
        }
        for (View root : roots()) {
            View view = findShown(root, id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The shown view with this id inside this one (a hidden one is not found). */
    private static View findShown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int id(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) {
            id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "android");
        }
        return id;
    }

    /** The shown view whose text is this, in the dialog or pop-up in front, else on the screen. */
    public View findText(String text) {
        for (View root : roots()) {
            View view = findText(root, text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Dialog and pop-up in front first, then the screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<View>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null
                && activityOf(popup.getContentView().getContext()) == top()) {
            roots.add(popup.getContentView());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && activityOf(dialogs.get(i).getContext()) == top()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** Types into the field with this id name, or into the first field inside the view with it. */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public Device type(String idName, String text) {
        View view = find(idName);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + top());
        }
        field(view).setText(text);
        settle();
        return this;
    }

    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id name, or else the shown text. */
    private View findOrText(String idNameOrText) {
        View view = find(idNameOrText);
        if (view == null) {
            view = findText(idNameOrText);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idNameOrText + " on " + top());
        }
        return view;
    }

    /** Clicks the view with this id name, or else the shown text. */
    public Device click(String idNameOrText) {
        View view = findOrText(idNameOrText);
        // a double-click guard lets a click through only a while after the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
        return this;
    }

    /** Holds a finger on the view with this id name, or else the shown text: a list's row is long-clicked through its list. */
    public Device hold(String idNameOrText) {
        View view = findOrText(idNameOrText);
        while (!view.isLongClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = view.getParent() instanceof AdapterView ? (AdapterView<?>) view.getParent() : null;
        if (list != null && list.getOnItemLongClickListener() != null) {
            int position = list.getPositionForView(view);
            list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
        } else {
            view.performLongClick();
        }
        settle();
        return this;
    }

    /** A finger drags the view with this id name from its middle by dy pixels (up when negative): a wheel turns. */
    public Device drag(String idName, float dy) {
        View view = find(idName);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + top());
        }
        return drag(view, view.getHeight() / 2f, view.getHeight() / 2f + dy);
    }

    /** A finger drags over the view from one height to another: a wheel turns, a list is pulled. */
    public Device drag(View view, float fromY, float toY) {
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, x, toY, 0));
        settle();
        return this;
    }

    private int pictures;

    /**
     * The camera or the album answers what the app asked of it, with a small plain picture: a
     * capture has it written where the request's output asks, the album hands one of the media store.
     */
    public Device photo() throws IOException {
        if (asked == null) {
            throw new IllegalArgumentException("nothing asks for a photo on " + top());
        }
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            File file = new File(output.getPath());
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return answer(Activity.RESULT_OK, null);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ++pictures);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(bytes));
        return answer(Activity.RESULT_OK, new Intent().setData(uri));
    }

    private final List<SurfaceHolder> surfaces = new ArrayList<SurfaceHolder>();

    /** The camera shows the scanner in front, as its next preview frame, a white page with a QR code of this text (none for null). */
    public Device scan(String text) throws ReflectiveOperationException, WriterException {
        // the phone makes the screen's camera surface once it shows
        for (View view : roots()) {
            if (view instanceof ViewGroup) {
                makeSurfaces((ViewGroup) view);
            }
        }
        settle();
        Field opened = CameraManager.class.getDeclaredField("camera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(CameraManager.get());
        if (camera == null) {
            throw new IllegalArgumentException("no camera is open on " + top());
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21: the luminance of each pixel, then the colours of the page (none)
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        if (text != null) {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200, hints);
            int left = (size.width - qr.getWidth()) / 2;
            int top = (size.height - qr.getHeight()) / 2;
            for (int y = 0; y < qr.getHeight(); y++) {
                for (int x = 0; x < qr.getWidth(); x++) {
                    if (qr.get(x, y)) {
                        frame[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        settle();
        return this;
    }

    private void makeSurfaces(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof SurfaceView && !surfaces.contains(((SurfaceView) child).getHolder())) {
                SurfaceHolder holder = ((SurfaceView) child).getHolder();
                surfaces.add(holder);
                for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) child).getFakeSurfaceHolder().getCallbacks()) {
                    callback.surfaceCreated(holder);
                }
            } else if (child instanceof ViewGroup) {
                makeSurfaces((ViewGroup) child);
            }
        }
    }

    /** The back key. */
    public Device back() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && activityOf(dialog.getContext()) == top()) {
                dialog.onBackPressed();
                settle();
                return this;
            }
        }
        top().onBackPressed();
        settle();
        return this;
    }

    private int toastsSeen;

    /** What the screen in front shows: its name, a new toast, and its visible texts (with their view ids). */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        sb.append(top() == null ? "(no screen)" : top().getClass().getSimpleName()).append('\n');
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            sb.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (View root : roots()) {
            texts(root, sb);
        }
        return sb.toString();
    }

    private void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (shown.length() > 0) {
                String id = "";
                try {
                    id = view.getId() > 0 ? "[" + view.getResources().getResourceEntryName(view.getId()) + "] " : "";
                } catch (RuntimeException e) {
                    // an id made in code has no name
                }
                sb.append("  ").append(id).append(shown.replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof WebView && String.valueOf(shadowOf((WebView) view).getLastLoadedUrl()).startsWith("http")) {
            sb.append("  ").append(page(shadowOf((WebView) view).getLastLoadedUrl())).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), sb);
            }
        }
    }

    /** The text of the web page at this address, as a web view shows it; what went wrong, if it cannot be had. */
    private static String page(String address) {
        try {
            Scanner in = new Scanner(new URL(address).openStream(), "UTF-8").useDelimiter("\\A");
            String html = in.hasNext() ? in.next() : "";
            in.close();
            return html.replaceAll("(?s)<title>.*</title>", "").replaceAll("<br>", " ").replaceAll("<[^>]*>", "")
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim();
        } catch (IOException e) {
            return "(web page not loaded: " + e + ")";
        }
    }
}
