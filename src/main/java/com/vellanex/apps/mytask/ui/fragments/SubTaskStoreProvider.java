package com.vellanex.apps.mytask.ui.fragments;

import androidx.lifecycle.ViewModelStore;

import l2.a_2;

import y5.Function0;

import z5.Lambda;

public final class SubTaskStoreProvider extends Lambda implements Function0 {
    public final p5.b_2 owner;

    public SubTaskStoreProvider(p5.b_2 owner) {
        super(0);
        this.owner = owner;
    }

    /**
     * Returns the store obtained from v() on the resolved owner.
     */
    @Override
    public final Object m() {
        ViewModelStore store = a_2.b(owner).v();
        return store;
    }
}
