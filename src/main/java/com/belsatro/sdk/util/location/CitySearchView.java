/*
 * Wraps a city autocomplete field inflated from view_city_search and tracks the chosen city. Text
 * changes go to a U0_2 watcher. The adapter's filter results and its item clicks both go to one
 * CityFilterListener built with this view. Filtering inside the input is switched off, so its own
 * performFiltering does nothing. A chosen city is stored in selectedCity and reported to the
 * select listener, which must be a TransactionSuccessHandler.
 */
package com.belsatro.sdk.util.location;

import app.city.CityAdapter;
import app.location.CityFilterListener;
import app.location.CitySelectListener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.callbacks.CitySelectFragment;
import app.callbacks.TransactionSuccessHandler;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.InstantAutoComplete;

import app.ticker.Ticker;

import o.U0_2;

public class CitySearchView extends FrameLayout {
   public static final int INITIAL_INDEX;
   public final InstantAutoComplete cityInput;
   public final CityAdapter cityAdapter;
   public final Ticker clickListener;
   public CitySelectListener selectListener;
   public String pendingText;
   public final Handler mainHandler;
   public BelsatroCityLocationData selectedCity;

   static {
      INITIAL_INDEX = 0;
   }

   public CitySearchView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.pendingText = null;
      // Bound to the main looper, so any work posted through it runs on the UI thread.
      this.mainHandler = new Handler(Looper.getMainLooper());
      U0_2 textWatcher = new U0_2(this, 2);
      CityFilterListener filterListener = new CityFilterListener(this);
      this.clickListener = new Ticker(this, 19);
      // The layout must be inflated and attached to this FrameLayout before findViewById can find
      // city_input.
      LayoutInflater.from(this.getContext()).inflate(R.layout.view_city_search, this, true);
      this.cityInput = (InstantAutoComplete)this.findViewById(R.id.city_input);
      // Switches off the input's own performFiltering, so the adapter contents depend on the
      // listeners wired here.
      this.cityInput.setFilterEnabled(false);
      this.cityInput.addTextChangedListener(textWatcher);
      this.cityAdapter = new CityAdapter(this.getContext());
      // One listener object receives both filter results and suggestion taps.
      this.cityAdapter.cityFilterListener = filterListener;
      this.cityAdapter.itemClickListener = filterListener;
      this.cityInput.setAdapter(this.cityAdapter);
   }

   /**
    * The city is stored even when null. With updateText set and a non-null city, the input shows
    * its name and the suggestion list is cleared. A set listener is cast to
    * TransactionSuccessHandler to reach its fragment, so any other type throws ClassCastException.
    */
   public final void updateCity(BelsatroCityLocationData city, boolean updateText) {
      this.selectedCity = city;
      if (city != null && updateText) {
         this.cityInput.setText(city.getCityName());
         this.cityAdapter.clear();
      }

      if (this.selectListener != null) {
         BelsatroCityLocationData selected = this.selectedCity;
         int flag = CitySelectFragment.defaultFlag;
         CitySelectFragment fragment = ((TransactionSuccessHandler)this.selectListener).fragment;
         if (selected != null) {
            BelsatroUtil.text(fragment.errorText).html((String)null).setVisibility(TextUtils.isEmpty((CharSequence)null) ? 8 : 0);
         } else {
            fragment.getClass();
         }
      }

   }

   public InstantAutoComplete getAutoCompleteText() {
      return this.cityInput;
   }

   public BelsatroCityLocationData getSelectedCity() {
      return this.selectedCity;
   }

   public void setSelectCityListener(CitySelectListener selectListener) {
      this.selectListener = selectListener;
   }

   public void setSelectedCity(BelsatroCityLocationData city) {
      // Always passes updateText as true, so a non-null city replaces the text in the input.
      this.updateCity(city, true);
   }
}
