/*
 * Gives ShortcutFragmentDialog, a bottom sheet, a fragment-bound context and one injection step
 * per instance. On attach, either overload builds contextWrapper from the framework context if it
 * is missing. Then, once per instance, it takes the component from generatedComponent(), casts it
 * to Listener and calls onFinished. getContext returns the cached wrapper, each inflater is
 * rebuilt around a new wrapper, and the default view-model factory is BaseApplication's, so view
 * models can be made only after attach.
 */
package com.vellanex.apps.mytask.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;

import com.vellanex.apps.mytask.BaseApplication;

import dagger.hilt.internal.GeneratedComponentManager;

import app.tasks.ui.Listener;

/**
 * Base for ShortcutFragmentDialog, written by hand in the style of Hilt_TaskFragment. It hands out a
 * wrapped context, runs its one-time injection step on the first attach, and takes its view
 * models from the application's factory.
 */
public abstract class Hilt_ShortcutFragmentDialog extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
    /**
     * Read and written by both onAttach overloads and by getContext. It is never reset here, so a
     * second attach can compare its activity with the first one.
     */
    public FragmentContextWrapper contextWrapper;
    /**
     * Created lazily in generatedComponent(). It is volatile so the unlocked first check sees a
     * fully built manager, and the second check under the lock stops two threads from each
     * creating one.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * A monitor of its own per instance, so creating the component manager does not lock the
     * fragment object.
     */
    public final Object componentManagerLock = new Object();
    /**
     * Flipped to true before the injection call, so a nested attach skips it; a call that throws
     * is not retried, because the flag is already set.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        // Stays true on the first attach. It becomes false only if a wrapper from an earlier
        // attach belongs to a different activity.
        boolean sameActivity = true;
        super.onAttach(activity);
        FragmentContextWrapper currentWrapper = this.contextWrapper;
        // A wrapper left from an earlier attach is unwrapped to its activity; a mismatch makes the
        // checkState below throw IllegalStateException.
        if (currentWrapper != null && FragmentComponentManager.findActivity(currentWrapper) != activity) {
            sameActivity = false;
        }
        dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        if (this.contextWrapper == null) {
            // Uses super.getContext(), the plain framework context, since the overridden
            // getContext would hand back the wrapper itself.
            this.contextWrapper = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
        // Both onAttach overloads can run for one attach, so this flag limits the injection step
        // to one run per instance.
        if (!this.injected) {
            this.injected = true;
            Listener injector = (Listener) generatedComponent();
            ShortcutFragmentDialog fragment = (ShortcutFragmentDialog) this;
            injector.onFinished();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // When the host has an activity, the framework's onAttach(Context) forwards to the
        // Activity overload, so that overload's activity check usually runs within this super
        // call, before the lines below.
        super.onAttach(context);
        if (this.contextWrapper == null) {
            this.contextWrapper = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
        if (!this.injected) {
            this.injected = true;
            Listener injector = (Listener) generatedComponent();
            ShortcutFragmentDialog fragment = (ShortcutFragmentDialog) this;
            injector.onFinished();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated here get a context wrapper bound to this fragment instead of the plain
        // inflater context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null only before the first attach. Once the wrapper exists it is cached and
        // returned from then on.
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        if (this.contextWrapper == null) {
            this.contextWrapper = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
        return this.contextWrapper;
    }

    /**
     * The no-argument constructor lets the fragment framework re-create the dialog after a
     * configuration change or process death.
     */
    public Hilt_ShortcutFragmentDialog() {
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models requested through viewModels() all come from the single application factory;
        // calling this before attach throws IllegalStateException from requireContext.
        return ((BaseApplication) requireContext().getApplicationContext()).getViewModelFactory();
    }
}
