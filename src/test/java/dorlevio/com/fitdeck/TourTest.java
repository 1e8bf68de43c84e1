package dorlevio.com.fitdeck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Test;

import dorlevio.com.fitdeck.activities.FitDeckActivity;
import dorlevio.com.fitdeck.activities.HomeActivity;

public class TourTest extends AppTestCase {

    private static Fragment page(ViewPager pager, int position) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static Fragment turnTo(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        idle();
        return page(pager, position);
    }

    @Test
    public void aTapOnPage5StaysAndOnPage6GoesHome() throws Exception {
        FitDeckActivity tour = tourAfterNoThanks();
        ViewPager pager = (ViewPager) tour.findViewById(R.id.fitDeckViewPager);
        turnTo(pager, 6);
        turnTo(pager, 5).getView().performClick();
        idle();
        assertNull(shadowOf(tour).getNextStartedActivity());
        assertFalse(tour.isFinishing());

        turnTo(pager, 6).getView().performClick();
        idle();
        assertEquals(HomeActivity.class.getName(), nextStarted(tour).getComponent().getClassName());
        assertTrue(tour.isFinishing());
        assertEquals("on_boarding_complete", preferences().getString("On Boarding Complete", null));
    }

    @Test
    public void eachTourPageShowsItsOwnBackground() throws Exception {
        ViewPager pager = (ViewPager) tourAfterNoThanks().findViewById(R.id.fitDeckViewPager);
        int[] backgrounds = {R.drawable.on_boarding_1, R.drawable.on_boarding_2, R.drawable.on_boarding_3,
                R.drawable.on_boarding_4, R.drawable.on_boarding_5, R.drawable.on_boarding_6};
        // a jump builds three pages in one pass
        for (int current : new int[]{5, 2}) {
            turnTo(pager, current);
            for (int position = current - 1; position <= current + 1; position++) {
                assertEquals(backgrounds[position - 1],
                        shadowOf(page(pager, position).getView().getBackground()).getCreatedFromResId());
            }
        }
    }
}
