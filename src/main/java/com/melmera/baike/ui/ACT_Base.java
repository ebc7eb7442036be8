/*
 * Template for the app's activities: onCreate makes the status bar translucent, sets the layout a
 * subclass returns, then runs the initViews, bindEvent and initDatas hooks in that order, all
 * empty by default.
 */
package com.melmera.baike.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

public abstract class ACT_Base extends FragmentActivity {
   
   protected abstract int getLayoutId();
   
   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      setContentView(getLayoutId());
      initViews();
      bindEvent();
      initDatas();
   }
   
   protected void initViews() {
      
   }
   
   
   protected void bindEvent() {
      
   }
   
   
   protected void initDatas() {
      
   }
   
   /**
    * The log tag is the subclass's fully qualified class name.
    */
   protected String getTAG() {
      return this.getClass().getName();
   }
}
