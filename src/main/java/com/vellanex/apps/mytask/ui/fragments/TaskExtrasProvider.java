/*
 * Supplies the CreationExtras for the TaskViewModel lazy by resolving the owner Lazy that the
 * store and factory providers also read. The extras therefore always come from the same owner that
 * holds the ViewModel.
 */
package com.vellanex.apps.mytask.ui.fragments;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class TaskExtrasProvider extends Lambda implements Function0 {
    public final Lazy owner;

    public TaskExtrasProvider(Lazy owner) {
        super(0);
        this.owner = owner;
    }

    /**
     * Never returns null. When the owner offers no default factory, or its getDefaultViewModelCreationExtras() returns null,
     * CreationExtras.Empty is returned instead.
     */
    @Override
    public final Object invoke() {
        // getValue resolves the owner once and reuses it; the cast throws ClassCastException if
        // the owner is not a ViewModelStoreOwner.
        ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
        CreationExtras extras = null;
        HasDefaultViewModelProviderFactory factoryOwner;
        if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
            factoryOwner = (HasDefaultViewModelProviderFactory) storeOwner;
        } else {
            factoryOwner = null;
        }
        if (factoryOwner != null) {
            extras = factoryOwner.getDefaultViewModelCreationExtras();
        }
        return extras == null ? CreationExtras.Empty.INSTANCE : extras;
    }
}
