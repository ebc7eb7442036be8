/*
 * Start screen that only shows its layout and logs each of the three setup hooks as the base class
 * calls them, in order.
 */
package com.melmera.baike.ui;

import com.melmera.baike.R;
import com.melmera.baike.util.Logger;

public class ACT_Begin extends ACT_Base {

   @Override
   protected int getLayoutId() {
      return R.layout.act_begin_layout;
   }

   @Override
   protected void initViews() {
      Logger.d(getTAG(), "---------initViews--->>");
   }

   @Override
   protected void bindEvent() {
      Logger.d(getTAG(), "---------bindEvent--->>");
   }

   @Override
   protected void initDatas() {
      Logger.d(getTAG(), "---------initDatas--->>");
   }

}
