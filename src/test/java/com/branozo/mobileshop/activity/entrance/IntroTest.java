/*
 * Drives the two-image intro screen under Robolectric: the first tap reveals the second image, and
 * the second tap starts the home map and finishes the intro. The intent it started is then used to
 * set up the home map, so that screen is shown to start from it.
 */
package com.branozo.mobileshop.activity.entrance;

import android.content.Intent;
import android.view.View;

import com.branozo.mobileshop.AppTestCase;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class IntroTest extends AppTestCase {

    @Test
    public void twoTapsOnTheIntroOpenTheHomeMap() {
        // Everything after this relies on the running application being this app's own class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof UserApplication);
        IndexActivity index = Robolectric.setupActivity(IndexActivity.class);
        assertEquals(View.VISIBLE, index.findViewById(R.id.iv_index_a).getVisibility());
        assertEquals(View.INVISIBLE, index.findViewById(R.id.iv_index_b).getVisibility());

        click(index, R.id.iv_index_a);
        assertEquals(View.VISIBLE, index.findViewById(R.id.iv_index_b).getVisibility());

        click(index, R.id.iv_index_b);
        Intent next = nextStarted(index);
        assertEquals(EntranceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(index.isFinishing());
        Robolectric.buildActivity(EntranceActivity.class, next).setup();
    }
}
