/*
 * Shows a fixed list of sponsors in a vertical RecyclerView, each row with a prize text and a
 * logo. onCreate locks the screen to portrait, builds WinnersDataModel rows from the three
 * parallel arrays in the inner SponsorsData class and hands them to WinnersCustomAdapter. Nothing
 * is loaded from the network or from preferences.
 */
package com.fenvodor.chimidonigame.game;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

public class SponsorsActivity extends AppCompatActivity {

    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager rclayoutManager;
    private RecyclerView recyclerView;
    /**
     * Static, but replaced with a new list on every onCreate, so earlier contents never carry
     * over.
     */
    private static ArrayList<WinnersDataModel> sponsorsdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsors);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        recyclerView = (RecyclerView) findViewById(R.id.sponsors_recycler_view);
        // The list never changes after it is set, so the RecyclerView's size does not depend on
        // its contents.
        recyclerView.setHasFixedSize(true);
        rclayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(rclayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        SponsorsData sponsorsData = new SponsorsData();

        sponsorsdata = new ArrayList<>();
        // The loop runs over nameArray's length and pairs nameArray[i], amountArray[i] and
        // drawableArray[i], so the other two arrays need at least as many entries.
        for (int i = 0; i < sponsorsData.nameArray.length; i++) {
            sponsorsdata.add(new WinnersDataModel(
                    sponsorsData.nameArray[i],
                    sponsorsData.amountArray[i],
                    sponsorsData.drawableArray[i]
            ));
        }
        adapter = new WinnersCustomAdapter(sponsorsdata);
        recyclerView.setAdapter(adapter);
    }

    public void closeActivity(View view) {
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
    }

    /**
     * Static sponsor table of four entries held as three parallel arrays; adding a sponsor means
     * adding it to all three at the same index.
     */
    private class SponsorsData {
        private String[] nameArray = {
                "هوآوی",
                "سامسونگ",
                "دماوند",
                "کاله"
        };

        /**
         * Already formatted display strings with Persian digits; they are shown as-is, without
         * conversion.
         */
        private String[] amountArray = {
                "جایزه: ۲/۰۰۰/۰۰۰ تومان",
                "جایزه: ۲/۰۰۰/۰۰۰ تومان",
                "جایزه: ۱/۰۰۰/۰۰۰ تومان",
                "جایزه: ۱/۰۰۰/۰۰۰ تومان"
        };

        // one image per entry of nameArray, in the same order
        private Integer[] drawableArray = {
                R.drawable.huawei_s,
                R.drawable.samsung_s,
                R.drawable.damavand_s,
                R.drawable.kaleh_s
        };
    }
}
