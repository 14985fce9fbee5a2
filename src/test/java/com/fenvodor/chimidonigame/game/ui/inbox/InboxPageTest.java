/*
 * Checks the inbox screen: the notifications placed in its intent by createIntent are shown as
 * text, each as its title and message on separate lines, and an empty list shows a no-messages
 * line instead.
 */
package com.fenvodor.chimidonigame.game.ui.inbox;

import com.fenvodor.chimidonigame.game.dto.NotificationDto;
import com.fenvodor.chimidonigame.game.ui.InfoPages;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InboxPageTest {

    private String open(ArrayList<NotificationDto> list) {
        // Builds the activity from createIntent and returns the page's whole shown text through
        // InfoPages.shownText for substring checks.
        InboxPage page = Robolectric.buildActivity(InboxPage.class,
                InboxPage.createIntent(RuntimeEnvironment.getApplication(), list)).setup().get();
        return InfoPages.shownText(page);
    }

    @Test
    public void listsTheNotificationsItIsGiven() {
        ArrayList<NotificationDto> list = new ArrayList<>();
        // Gson fills each NotificationDto from a JSON object with title and message fields.
        list.add(new Gson().fromJson("{\"title\":\"بازی امشب\",\"message\":\"ساعت ۲۱\"}", NotificationDto.class));
        list.add(new Gson().fromJson("{\"title\":\"جایزه\",\"message\":\"واریز شد\"}", NotificationDto.class));
        String shown = open(list);
        assertTrue(shown.contains("بازی امشب\nساعت ۲۱\n"));
        assertTrue(shown.contains("جایزه\nواریز شد\n"));
        // The no-messages line is absent once any notification is listed.
        assertFalse(shown.contains("پیغامی پیدا نشد."));
    }

    @Test
    public void emptyInboxShowsNoMessagesBox() {
        assertTrue(open(new ArrayList<>()).contains("پیغامی پیدا نشد."));
    }
}
