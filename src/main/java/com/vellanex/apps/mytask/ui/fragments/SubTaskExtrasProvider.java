package com.vellanex.apps.mytask.ui.fragments;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import l2.a_2;

import y5.Function0;

import z5.Lambda;

public final class SubTaskExtrasProvider extends Lambda implements Function0 {
    public final p5.b_2 owner;

    public SubTaskExtrasProvider(p5.b_2 owner) {
        super(0);
        this.owner = owner;
    }

    /**
     * Never returns null. When the owner offers no default factory, or its k() returns null,
     * c1.a_2.a_3.b is returned instead.
     */
    @Override
    public final Object m() {
        ViewModelStoreOwner storeOwner = a_2.b(owner);
        c1.a_2 extras = null;
        HasDefaultViewModelProviderFactory factoryOwner;
        if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
            factoryOwner = (HasDefaultViewModelProviderFactory) storeOwner;
        } else {
            factoryOwner = null;
        }
        if (factoryOwner != null) {
            extras = factoryOwner.k();
        }
        return extras == null ? c1.a_2.a_3.b : extras;
    }
}
