/*
 * Holds the observable list of cards that CardActivity fills page by page and shares with its
 * adapter.
 */
package com.evdarex.firstlite.bl.card.viewmodel;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.databinding.BaseObservable;

import com.evdarex.firstlite.bl.card.model.CardInfo;

public class QuotaViewModel extends BaseObservable {
    public final ObservableList<CardInfo> quotas = new ObservableArrayList<>();

}
