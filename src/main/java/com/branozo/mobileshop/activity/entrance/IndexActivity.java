/*
 * Two-step intro screen. The first image shows at start, and a tap swaps it for the second image.
 * A tap on the second image opens the entrance screen and finishes this one, so Back does not
 * return to the intro.
 */
package com.branozo.mobileshop.activity.entrance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.branozo.mobileshop.R;

public class IndexActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView index_a;
    private ImageView index_b;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        index_a = (ImageView) findViewById(R.id.iv_index_a);
        index_b = (ImageView) findViewById(R.id.iv_index_b);
        // The second image starts invisible, so only the first one can be tapped at first.
        index_b.setVisibility(View.INVISIBLE);
        index_a.setOnClickListener(this);
        index_b.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_index_a:
                index_a.setVisibility(View.INVISIBLE);
                index_b.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_index_b:
                startActivity(new Intent(IndexActivity.this,EntranceActivity.class));
                // Finishing removes the intro from the back stack.
                finish();
                break;
        }
    }
}
