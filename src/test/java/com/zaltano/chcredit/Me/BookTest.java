/*
 * Drives the book reader under Robolectric, from a logged-in user's book list or a book's
 * information screen into the paged reader. Each test starts the backend and logs in, then opens
 * the reader either with the read button or through the chapter list. The helpers chain together:
 * bookInfo yields the information screen, read taps it and returns the newly started reader,
 * pagesOf waits until that reader's pager holds pages, and pageText turns the pager and reads the
 * shown page. Each read call starts a fresh reader, so a kept place is checked on a new instance
 * once it has laid out its pages.
 */
package com.zaltano.chcredit.Me;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BallActivity;
import com.zaltano.chcredit.activity.Me.MeBookDirectActivity;
import com.zaltano.chcredit.activity.Me.MeBookInformation;
import com.zaltano.chcredit.activity.Me.MeBookReadActivity;
import com.zaltano.chcredit.activity.Me.MeNewBookActivity;
import com.zaltano.chcredit.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BookTest {

    @Test
    public void bookChosenReadAndReopenedWhereLeft() {
        backend();
        login("13800138000", "123456");
        MeNewBookActivity books = Robolectric.setupActivity(MeNewBookActivity.class);
        // The BallActivity is taken before the wait so that the wait can watch it finish.
        final BallActivity ball = opened(books, BallActivity.class);
        final ListView list = (ListView) books.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions must hold: the BallActivity is finishing and the list has its
                // two rows. Clicking before then would hit an empty adapter.
                return ball.isFinishing() && list.getAdapter().getCount() == 2;
            }
        });
        // Clicks row 0, passing position 0 and id 0 with a freshly built row view, which opens the
        // information screen of the first book.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MeBookInformation info = opened(books, MeBookInformation.class);
        // The title only matches once the book's details have been filled in, so the read button
        // is used after this.
        waitForText(info, R.id.tv_me_title, "诚信的故事");

        ViewPager pages = pagesOf(read(info));
        // More than two pages are needed so that page 1 exists and is not the last page.
        assertTrue(pages.getAdapter().getCount() > 2);
        assertTrue(pageText(pages, 0).startsWith("古人说"));
        // not turned yet, so no place is kept: it opens again at the start
        assertEquals(0, pagesOf(read(info)).getCurrentItem());
        // This turns the first reader's pager. The third reader opened next must start on the page
        // turned to here.
        pages.setCurrentItem(1);
        assertEquals(1, pagesOf(read(info)).getCurrentItem());
    }

    @Test
    public void chapterFromTheListShorterThanAPage() {
        MeBookInformation info = bookInfo();
        tap(info, R.id.ll_me_direct);
        MeBookDirectActivity direct = opened(info, MeBookDirectActivity.class);
        ListView chapters = (ListView) direct.findViewById(R.id.listView);
        // The chapter list of this book holds three chapters.
        assertEquals(3, chapters.getAdapter().getCount());
        // Row 1 is the second chapter, which matches the 第2章 footer checked below.
        tapRow(chapters, 1);
        ViewPager pages = pagesOf(opened(direct, MeBookReadActivity.class));
        // The chapter fits in one page, so the pager holds exactly one page.
        assertEquals(1, pages.getAdapter().getCount());
        assertTrue(pageText(pages, 0).startsWith("季布"));
        // The footer of the only page gives the page number first, then the chapter.
        assertEquals("第1页 第2章", ((TextView) pages.getChildAt(0).findViewById(R.id.num)).getText().toString());
    }

    @Test
    public void placeKeptAfterTurningBackIntoThePreviousChapter() {
        MeBookInformation info = bookInfo();
        tap(info, R.id.ll_me_direct);
        MeBookDirectActivity direct = opened(info, MeBookDirectActivity.class);
        tapRow((ListView) direct.findViewById(R.id.listView), 1);
        MeBookReadActivity reader = opened(direct, MeBookReadActivity.class);
        final ViewPager pages = pagesOf(reader);
        // a drag back past the first page of 第2章 loads 第1章
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The reader's pager callbacks are called directly in the order a real drag would produce:
        // dragging, then scrolled at position 0 with zero offset, then idle.
        reader.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        reader.onPageScrolled(0, 0f, 0);
        reader.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Chapter 2 alone lays out as one page, so a count above two shows the earlier
                // chapter's pages are now in the pager.
                return pages.getAdapter().getCount() > 2;
            }
        });
        idle();
        // The idle before and after the turn lets the pager settle and the new position be kept
        // before the book is opened again from the information screen.
        pages.setCurrentItem(1);
        idle();
        assertEquals(1, pagesOf(read(info)).getCurrentItem());
    }

    /** 诚信的故事's page opened by a logged-in user, once its title is in */
    private static MeBookInformation bookInfo() {
        backend();
        login("13800138000", "123456");
        // Set before the activity is built, so the value is already in place when the information
        // screen is created.
        MyApplication.getInstance().bookName = "诚信的故事";
        // The screen is given the book through the bookid extra, here "1".
        MeBookInformation info = Robolectric.buildActivity(MeBookInformation.class, new Intent().putExtra("bookid", "1")).setup().get();
        waitForText(info, R.id.tv_me_title, "诚信的故事");
        return info;
    }

    /** Taps 阅读: the reader it opens, started. */
    private static MeBookReadActivity read(MeBookInformation info) {
        tap(info, R.id.me_book_read);
        return opened(info, MeBookReadActivity.class);
    }

    /** the reader's pages, once the chapter is laid out in them */
    private static ViewPager pagesOf(Activity reader) {
        final ViewPager pages = (ViewPager) reader.findViewById(R.id.viewPager);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages.getAdapter().getCount() > 0;
            }
        });
        // Idling after the adapter has pages lets the pager create its page views, which pageText
        // then searches.
        idle();
        return pages;
    }

    /**
     * Turns the pager to page, then searches its child views, because the pager also holds
     * neighbouring pages. It picks the child whose footer starts with "第" + (page + 1) + "页"; for
     * example, page 0 looks for 第1页. If no child matches, it throws AssertionError.
     */
    private static String pageText(ViewPager pages, int page) {
        pages.setCurrentItem(page);
        idle();
        for (int i = 0; i < pages.getChildCount(); i++) {
            TextView num = (TextView) pages.getChildAt(i).findViewById(R.id.num);
            if (num.getText().toString().startsWith("第" + (page + 1) + "页")) {
                return ((TextView) pages.getChildAt(i).findViewById(R.id.text)).getText().toString();
            }
        }
        throw new AssertionError("no page " + page);
    }
}
