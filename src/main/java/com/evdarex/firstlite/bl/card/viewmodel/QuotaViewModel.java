package com.evdarex.firstlite.bl.card.viewmodel;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.databinding.a_2;

import com.evdarex.firstlite.bl.card.model.CardInfo;

/**
 * Holds the cards shown by CardActivity; the list is observable, so additions reach any bound
 * views.
 */
public class QuotaViewModel extends a_2 {
    public final ObservableList<CardInfo> quotas = new ObservableArrayList<>();

}
