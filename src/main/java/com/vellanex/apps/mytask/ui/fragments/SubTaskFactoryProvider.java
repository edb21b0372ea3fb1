package com.vellanex.apps.mytask.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import l2.a_2;

import y5.Function0;

import z5.Lambda;

public final class SubTaskFactoryProvider extends Lambda implements Function0 {
    public final Fragment fragment;
    public final p5.b_2 owner;

    public SubTaskFactoryProvider(Fragment fragment, p5.b_2 owner) {
        super(0);
        this.fragment = fragment;
        this.owner = owner;
    }

    /**
     * Uses the owner's default factory when the owner implements
     * HasDefaultViewModelProviderFactory and returns a non-null factory. Otherwise it falls back
     * to the fragment's j().
     */
    @Override
    public final Object m() {
        ViewModelStoreOwner storeOwner = a_2.b(owner);
        HasDefaultViewModelProviderFactory factoryOwner;
        if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
            factoryOwner = (HasDefaultViewModelProviderFactory) storeOwner;
        } else {
            factoryOwner = null;
        }
        ViewModelProvider.Factory factory;
        if (factoryOwner == null || (factory = factoryOwner.j()) == null) {
            factory = fragment.j();
        }
        return factory;
    }
}
