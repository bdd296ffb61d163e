/* Replacement for KJFrame's KJActivity: in onCreate it runs setRootView, then initData and
   initWidget. Setting the content view binds the @BindView fields of the concrete class and its
   superclasses, whenever it is set. Clicks on views bound with click = true go to widgetClick. */
package org.kymjs.kjframe;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.kymjs.kjframe.ui.BindView;

import java.lang.reflect.Field;

public abstract class KJActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootView();
        initData();
        initWidget();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindViews();
    }

    /** Subclasses call setContentView here. */
    public abstract void setRootView();

    public void initData() {
    }

    public void initWidget() {
    }

    /** Gets the clicks of the views bound with click = true. */
    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    private void bindViews() {
        Class<?> cls = getClass();
        while (cls != null && cls != KJActivity.class) {
            for (Field field : cls.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View view = findViewById(bind.id());
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("cannot bind " + cls.getName() + "." + field.getName(), e);
                } catch (IllegalArgumentException e) {
                    throw new RuntimeException("cannot bind " + cls.getName() + "." + field.getName()
                            + " to " + view.getClass().getName(), e);
                }
                if (bind.click() && view != null) {
                    view.setOnClickListener(this);
                }
            }
            cls = cls.getSuperclass();
        }
    }
}
