/*
 * Checks one receiver's transport page, opened as the transport tab opens it, with receiver id 202
 * and its name as extras. Dispatches 1 and 2 are first moved to today, so both count as today's
 * transport to that receiver. The test waits for the all-cars total to reach 2. It then checks the
 * title, the count of cars in transit and the single plan-order row.
 */
package com.valvitix.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitix.app.activity.TransportChildsActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The transport tab's page of one receiver: today's cars and tons to it, by plan order. */
public class TransportChildsTest extends ServerTestBase {

    @Test
    public void todaysTransportToOneReceiver() {
        // The dates come from the run day, so the dispatches count as today's whenever the test
        // runs; the time part keeps the store's date-time text form.
        server.getStore().find("dispatches", "DId", "1").addProperty("DispatchTime", LocalDate.now() + " 08:00:00");
        server.getStore().find("dispatches", "DId", "2").addProperty("DispatchTime", LocalDate.now() + " 09:00:00");
        signIn();
        Intent fromTab = new Intent(RuntimeEnvironment.getApplication(), TransportChildsActivity.class);
        fromTab.putExtra("receiveCorpID", 202);
        fromTab.putExtra("receiverName", "河西电厂");
        TransportChildsActivity receiver = open(TransportChildsActivity.class, fromTab);

        TextView all = receiver.findViewById(R.id.allCarValue);
        // The total of 2 is both moved dispatches; waiting on it makes sure the server's answer
        // has been shown before the other fields are read.
        waitUntil(() -> "2".equals(all.getText().toString()));
        assertEquals("河西电厂", ((TextView) receiver.findViewById(R.id.txtTitle)).getText().toString());
        // Only one of the two today's dispatches counts as in transit, while both count toward the
        // total above.
        assertEquals("1", ((TextView) receiver.findViewById(R.id.transportingCarNumber)).getText().toString());
        ListView orders = Lists.list(receiver);
        assertEquals(1, Lists.rows(orders));
    }
}
