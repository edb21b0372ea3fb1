/*
 * Returns the fragment it was built with, as the first step of the chain that picks
 * SubTaskViewModel's owner.
 */
package com.vellanex.apps.mytask.ui.fragments;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class SubTaskFragmentProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public SubTaskFragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return fragment;
    }
}
