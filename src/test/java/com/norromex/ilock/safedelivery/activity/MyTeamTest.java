/*
 * Robolectric tests for the team screen, whose list is filled from the string array R.array.pp.
 * Names are grouped by their pinyin first letter (via RxDataTool), with a header decoration on the
 * first row of each letter. Touching the side index bar scrolls the list to that letter and shows
 * a hint. open() starts the screen and idles the main looper so the list is laid out before rows
 * are read.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.utils.RxDataTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MyTeamTest extends AppTestCase {

    private MyTeamActivity team;
    private RecyclerView list;

    private void open() {
        team = start(MyTeamActivity.class, new Intent());
        // The 200 ms idle lets the list bind and lay out its first rows before the tests look for
        // view holders.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        list = team.findViewById(R.id.rv);
    }

    private String name(int position) {
        // Only bound rows have a view holder, so this works only for positions that are laid out,
        // which is why the checks stop at the last visible row.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return ((TextView) row.itemView.findViewById(R.id.tvCity)).getText().toString();
    }

    private static String initial(String name) {
        // Only the first character of the name decides its group.
        return RxDataTool.getPYFirstLetter(name.substring(0, 1));
    }

    @Test
    public void namesAreSortedByInitialUnderStickyLetterHeaders() {
        open();
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // Every entry in R.array.pp appears in the list as one row.
        assertEquals(team.getResources().getStringArray(R.array.pp).length, list.getAdapter().getItemCount());
        List<String> initials = new ArrayList<>();
        for (int i = 0; i <= rows.findLastVisibleItemPosition(); i++) {
            initials.add(initial(name(i)));
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            boolean firstOfLetter = i == 0 || !initials.get(i).equals(initials.get(i - 1));
            // A row has a top decoration exactly when its initial differs from the row before it,
            // that is, at the first row of each letter.
            assertEquals(name(i), firstOfLetter, rows.getTopDecorationHeight(row) > 0);
        }
        for (int i = 1; i < initials.size(); i++) {
            assertTrue(initials.toString(), initials.get(i - 1).compareTo(initials.get(i)) <= 0);
        }
        assertEquals("C", initials.get(0));
    }

    @Test
    public void tappingALetterScrollsToItAndShowsIt() {
        open();
        TreeSet<String> letters = new TreeSet<>();
        int beforeL = 0;
        for (String member : team.getResources().getStringArray(R.array.pp)) {
            letters.add(initial(member));
            // Counts members whose initial sorts before "L". In a sorted list, that count is the
            // position of the first "L" member.
            beforeL += initial(member).compareTo("L") < 0 ? 1 : 0;
        }
        View bar = team.findViewById(R.id.indexBar);
        // The touch point is the middle of L's slot when the bar is split evenly among the
        // distinct initials. For example, with 5 initials before L, 20 in all and a 400 px bar: (5
        // + 0.5) * 400 / 20 = 110.
        float y = (letters.headSet("L").size() + 0.5f) * bar.getHeight() / letters.size();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TextView hint = team.findViewById(R.id.tvSideBarHint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("L", hint.getText().toString());
        // The jump places the first "L" row at the top of the visible list.
        assertEquals(beforeL, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("L", initial(name(beforeL)));
    }

    @Test
    public void shareOpensTheShareDialog() {
        open();
        click(team.findViewById(R.id.tv_share));
        // Share opens a dialog whose layout includes the WeChat option.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat));
    }
}
