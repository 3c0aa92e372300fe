/*
 * Base for the audio list fragments: it supplies no view of its own, because onCreateView returns
 * null, and an empty clearList that MyAudioFragment overrides to empty its list.
 */
package com.evdarex.firstlite.bl.main.view.audio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarex.firstlite.BaseFragment;

public abstract class AudioFragment extends BaseFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return null;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    public void clearList()
    {
    }
}
