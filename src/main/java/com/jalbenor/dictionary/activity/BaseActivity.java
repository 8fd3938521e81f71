/*
 * Base activity that creates an OrientationBehavior and forwards lifecycle calls to it, registers
 * a BackStackHandler on the event bus, and keeps weak references to attached ManagedFragment
 * instances keyed by their concrete class. A menu selection listener that is a fragment is offered
 * each registered managed fragment. If no fragment accepts it, it waits in a pending list and is
 * offered again each time a managed fragment attaches. onStop prunes collected references, and
 * onDestroy removes the managed fragments and unregisters the handler.
 */
package com.jalbenor.dictionary.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.events.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** Base activity implementation, providing OrientationBehavior and basic dispatching */
public class BaseActivity extends android.support.v7.app.AppCompatActivity {

	/* Behaviors */
	private OrientationBehavior behavior;

	/* Menu item selection listeners */
	private ArrayList<WeakReference<MenuItemSelectListener>> pendingListeners = null;

	/* Fragment management */
	private HashMap<Class<? extends ManagedFragment>, WeakReference<ManagedFragment>> fragmentsByClass;

	/* ------------ */

	private final BackStackHandler handler = new BackStackHandler(this);

	/**
	 * True between onStart and onStop.
	 */
	public boolean started = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The factory result is cast, so any behavior other than an OrientationBehavior throws a
		// ClassCastException here. The behavior is created before super.onCreate and gets its own
		// onCreate after it.
		behavior = (OrientationBehavior)ActivityBehaviorFactory.createBehavior(this);
		super.onCreate(savedInstanceState);
		behavior.onCreate(savedInstanceState);
		// Register local event handlers
		EventBus.register(handler);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		behavior.restarting = false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onPause() {
		// Crucial GUI operations are told to finish before the activity pauses.
		behavior.crucialOperations.dispatchCrucialGUIOperationFinish();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	public void requestRefresh() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		started = true;
		behavior.onStart();
		// Each start enables the action bar's up arrow, which onOptionsItemSelected handles by
		// finishing the activity.
		requestRefresh();
	}

	@Override
	public void onStop() {
		super.onStop();
		started = false;
		behavior.onStop();
		// Cleanup
		if (pendingListeners != null && pendingListeners.size() != 0) {
			// Drops entries whose listener or fragment has been collected; live ones stay.
			for (Iterator<WeakReference<MenuItemSelectListener>> it = pendingListeners.iterator(); it.hasNext(); ) {
				WeakReference<MenuItemSelectListener> l = it.next();
	 			if (l.get() == null) {
					it.remove();
				}
			}
		}
		if (fragmentsByClass != null && fragmentsByClass.size() != 0) {
			for (Iterator<WeakReference<ManagedFragment>> it = fragmentsByClass.values().iterator(); it.hasNext(); ) {
				WeakReference<ManagedFragment> f = it.next();
				if (f.get() == null) {
					it.remove();
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Every user interaction refreshes the application session. The cast requires the application
	 * to be a JalbeNorDictionary.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		((JalbeNorDictionary)getApplication()).refreshSession();
	}

	/* Fragment management */

	@Override
	public final void onAttachFragment(Fragment f) {
		super.onAttachFragment(f);
		if (f instanceof ManagedFragment) {
			ManagedFragment mf = (ManagedFragment)f;
			// Register this fragment
			if (fragmentsByClass == null) {
				fragmentsByClass = new HashMap<Class<? extends ManagedFragment>, WeakReference<ManagedFragment>>();
			}
			// Keyed by concrete class, so a second fragment of the same class replaces the earlier
			// one's entry.
			fragmentsByClass.put(mf.getClass(), new WeakReference<ManagedFragment>(mf));
			// A newly attached managed fragment may accept listeners that were waiting, so each
			// pending one is offered again.
			if (pendingListeners != null) {
				// Notify them all that there is a chance
				final ArrayList<WeakReference<MenuItemSelectListener>> pending = new ArrayList<WeakReference<MenuItemSelectListener>>(pendingListeners);
				for (int i = pending.size() - 1; i >= 0; i--) {
					// Walks a copy, as delivery prunes the list; collected listeners give null and are
					// skipped.
					registerFragmentListener(pending.get(i).get());
				}
			}
		} else if (f instanceof MenuItemSelectListener) {
			// A fragment that is not managed but listens for menu selection is offered the managed
			// fragments at once.
			registerFragmentListener((MenuItemSelectListener)f);
		}
	}

	/** Register a new menu fragment selection listener, process it if possible */
	private void registerFragmentListener(MenuItemSelectListener listener) {
		if (listener == null) {
			return;
		}
		// The listener is offered each live managed fragment in map order until one returns true.
		// If none does, or none is registered, it waits in the pending list.
		if (fragmentsByClass != null && fragmentsByClass.size() != 0) {
			// Try dispatch
			boolean delivered = false;
			for (WeakReference<ManagedFragment> fref : fragmentsByClass.values()) {
				ManagedFragment f = fref.get();
				if (f != null) {
					if (listener.onItemSelected(f)) {
						delivered = true;
						break;
					}
				}
			}
			if (delivered) {
				// No need to process, remove
				if (pendingListeners != null && pendingListeners.size() != 0) {
					for (Iterator<WeakReference<MenuItemSelectListener>> it = pendingListeners.iterator(); it.hasNext(); ) {
						WeakReference<MenuItemSelectListener> l = it.next();
						// After delivery, both this listener and any collected entries are removed
						// from the pending list.
						if (l.get() == null || l.get() == listener) {
							it.remove();
						}
					}
				}
			} else {
				addPendingListener(listener);
			}
		} else {
			addPendingListener(listener);
		}
	}

	private void addPendingListener(MenuItemSelectListener listener) {
		if (pendingListeners == null) {
			pendingListeners = new ArrayList<WeakReference<MenuItemSelectListener>>();
		}
		// A listener already waiting is not added again.
		for (WeakReference<MenuItemSelectListener> l : pendingListeners) {
			if (l.get() == listener) {
				return;
			}
		}
		pendingListeners.add(new WeakReference<MenuItemSelectListener>(listener));
	}

	/** Find fragment of a certain class among fragments registered by this activity. Returns null on none found */
	public final <T extends ManagedFragment> T findFragment(Class<T> klass) {
		if (fragmentsByClass == null || fragmentsByClass.size() == 0) {
			return null;
		}
		for (WeakReference<ManagedFragment> fref : fragmentsByClass.values()) {
			ManagedFragment f = fref.get();
			// Subclasses match too. With several matches, the first one found in the hash map's
			// unspecified order is returned.
			if (f != null && klass.isAssignableFrom(f.getClass())) {
				return klass.cast(f);
			}
		}
		return null;
	}

	/* ------------ */

	@Override
	public void onDestroy() {
		if (fragmentsByClass != null && fragmentsByClass.size() > 0) {
			// All live managed fragments are removed in one transaction. It is committed allowing
			// state loss and executed at once, so the removal completes before super.onDestroy.
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (WeakReference<ManagedFragment> fref : fragmentsByClass.values()) {
				ManagedFragment f = fref.get();
				if (f != null) {
					transaction.remove((Fragment)f);
				}
			}
			if (!transaction.isEmpty()) {
				transaction.commitAllowingStateLoss();
				getSupportFragmentManager().executePendingTransactions();
			}
		}
		fragmentsByClass = null;
		pendingListeners = null;
		// Unregisters the handler registered in onCreate, so it receives no more bus events.
		EventBus.unregister(handler);
		super.onDestroy();
	}

}
