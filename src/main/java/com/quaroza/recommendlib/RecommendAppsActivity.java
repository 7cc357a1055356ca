/*
 * Full-screen list of recommended apps. onCreate hides the title bar and sets the fullscreen flag
 * before super.onCreate and setContentView. It then has initViews build the RecyclerView with a
 * LinearLayoutManager and a RecommendAdapter, and has addRecommendApps insert two fixed entries.
 * Action_Back has the public void(View) form that an android:onClick attribute calls, and closes
 * the screen.
 */
package com.quaroza.recommendlib;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaroza.recommendlib.ResourceIds.DrawableRes;
import com.quaroza.recommendlib.ResourceIds.IdRes;
import com.quaroza.recommendlib.ResourceIds.LayoutRes;
import com.quaroza.recommendlib.ResourceIds.StringRes;

public class RecommendAppsActivity extends Activity {
    
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        // 取消标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
             WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        // requestWindowFeature must come before setContentView, or Android throws
        // AndroidRuntimeException, which is why the window setup is done first.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.recommend_list_activity);
        
        initViews();
        
        addRecommendApps();
        
    }
    
    private void initViews() {
       
        ((TextView) findViewById(IdRes.title_text)).setText(StringRes.family_apps_title);
        
        recyclerView = (RecyclerView) findViewById(IdRes.recommend_item_list);
        
        // The default orientation is vertical, so rows stack top to bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        
        // Animates the inserts and removals that the adapter reports with notifyItemInserted and
        // notifyItemRemoved.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        
        adapter = new RecommendAdapter(RecommendAppsActivity.this);
        recyclerView.setAdapter(adapter);
        
    }
    
    private void addRecommendApps() {
        
        
        // 加快充电
        RecommendItem fastChargerItem = new RecommendItem();
        fastChargerItem.title = this.getString(StringRes.recommend_appname_fast_charger);
        fastChargerItem.packageName = "com.velmetor.fastcharger";
        fastChargerItem.description = this.getString(StringRes.recommend_desc_fast_charger);
        fastChargerItem.iconRes = DrawableRes.app_icon_fastcharger;
        fastChargerItem.viewType = RecommendItem.TYPE_APP;
        // Inserted at index 0; because the next entry is also put at 0, Fast Charger ends up
        // second, below Rainbow Clean.
        adapter.addItem(fastChargerItem, 0);
        adapter.notifyDataSetChanged();
        
        // rainbow Clean
        RecommendItem rainbowCleanItem = new RecommendItem();
        rainbowCleanItem.title = this.getString(StringRes.recommend_appname_rainbow_clean);
        // When running inside this same package, addItem drops this entry and the list shows only
        // Fast Charger.
        rainbowCleanItem.packageName = "com.velmetor.cleaner";
        rainbowCleanItem.description = this.getString(StringRes.recommend_desc_rainbow_clean);
        rainbowCleanItem.iconRes = DrawableRes.app_icon_rainbow_clean;
        rainbowCleanItem.viewType = RecommendItem.TYPE_APP;
        adapter.addItem(rainbowCleanItem, 0);
        adapter.notifyDataSetChanged();
    }
    

    @Override
    protected void onResume() {
        super.onResume();
        
    }


    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        
    }

    
    
    @Override
    protected void onDestroy() {

        super.onDestroy();
        
    }
    
    /**
     * Finishes the activity, the same as pressing Back here, since onBackPressed only calls super.
     */
    public void Action_Back(View v){
        finish();
    }



}
