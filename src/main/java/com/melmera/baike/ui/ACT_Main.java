/*
 * Home screen that hosts a navigation bar view and registers itself as that bar's item-click
 * listener; a click only shows the clicked position in a short toast.
 */
package com.melmera.baike.ui;

import android.widget.Toast;

import com.melmera.baike.R;
import com.melmera.baike.view.HomeMainNavigation;

public class ACT_Main extends ACT_Base implements HomeMainNavigation.OnNavivationItemClickListener {

   private HomeMainNavigation mHomeMainNavigation;
   
   @Override
   protected int getLayoutId() {
      return R.layout.activity_main;
   }

   @Override
   protected void initViews() {
      mHomeMainNavigation = (HomeMainNavigation) findViewById(R.id.home_main_navigation);
      mHomeMainNavigation.setOnNavivationItemClickListener(this);
   }

   @Override
   protected void bindEvent() {
      
   }

   @Override
   protected void initDatas() {
   }

   @Override
   public void onNavivationItemClicked(int position) {
      // The position becomes text by concatenation with an empty string, so position 2 shows "2".
      Toast.makeText(this, position+"", Toast.LENGTH_SHORT).show();
   }

}
