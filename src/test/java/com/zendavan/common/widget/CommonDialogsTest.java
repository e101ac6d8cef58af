/*
 * Shows AffirmDialog and ButtomListDialog over a bare Robolectric activity, finds their views in
 * that activity's window, and checks the texts they display and the callbacks a tap fires. Every
 * lookup goes through find, which also shows that a dismissed dialog has left the window.
 */
package com.zendavan.common.widget;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.common.R;
import com.zendavan.common.entity.ButtomListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity, already
     * set up.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private View find(int id) {
        // Runs whatever is posted to the main looper first, so views added or removed by show, a
        // click or a dismiss are in place before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null once the dialog is gone from the window, which the cancel check relies on.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void affirmDialogShowsItsTextsAndCallsItsListenerOnConfirm() {
        final List<View> confirmed = new ArrayList<>();
        AffirmDialog dialog = new AffirmDialog(activity).setTitle("Delete friend").setContent("Delete?").setAffirmText("Delete")
                .setAffirmListener(new ResultCallback<View>() {
                    @Override
                    public void affirm(View view) {
                        confirmed.add(view);
                    }
                });
        dialog.show();

        assertEquals("Delete friend", ((TextView) find(R.id.affirm_dialog_title_tv)).getText().toString());
        assertEquals("Delete?", ((TextView) find(R.id.affirm_dialog_centent_tv)).getText().toString());
        // The cancel button keeps its default text, because no setter for it is called.
        assertEquals(activity.getString(R.string.cancel), ((TextView) find(R.id.cancel_tv)).getText().toString());
        View affirm = find(R.id.affirm_tv);
        assertEquals("Delete", ((TextView) affirm).getText().toString());

        affirm.performClick();
        // The listener receives the affirm view itself, exactly once.
        assertEquals(Arrays.asList(affirm), confirmed);
        // Confirming detaches the dialog from its parent.
        assertNull(dialog.getParent());
    }

    @Test
    public void buttomListDialogListsItsItemsAndReportsTheTappedOne() {
        final List<Integer> tapped = new ArrayList<>();
        ButtomListBean data = new ButtomListBean().setTitle("Call").setItemDataEntities(Arrays.asList(
                new ButtomListBean.ItemDataEntity("Video call", 101),
                new ButtomListBean.ItemDataEntity("Voice call", 102)));
        new ButtomListDialog(activity).setData(data, new ResultCallback<Integer>() {
            @Override
            public void affirm(Integer type) {
                tapped.add(type);
            }
        }).show();

        assertEquals("Call", ((TextView) find(R.id.dialog_buttom_title_tv)).getText().toString());
        RecyclerView list = (RecyclerView) find(R.id.dialog_buttom_rv);
        // The list gets no layout pass on its own here, so it is measured at 480 wide and up to
        // 800 tall and then laid out, which binds the two items as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("Voice call", ((TextView) second.findViewById(R.id.buttom_list_item)).getText().toString());

        second.performClick();
        // The callback receives the tapped item's number, 102, not its position 1.
        assertEquals(Arrays.asList(102), tapped);
        // the caller dismisses after the choice; cancel dismisses without a choice
        find(R.id.dialog_buttom_cancel_tv).performClick();
        assertNull(find(R.id.dialog_buttom_rv));
        // Cancelling adds no entry.
        assertEquals(Arrays.asList(102), tapped);
    }
}
