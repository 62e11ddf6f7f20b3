/*
 * Base for the app's activities. It swaps fragments into R.id.container, starts SubActivity with a
 * fragment class name as the intent action, and routes toolbar items to whichever known fragment
 * is on screen. replaceFragment tags each fragment with its class name, and that tag is what
 * shownFragment searches for. Menu visibility lives in four flags, which applyMenu copies onto the
 * menu_base items each time a flag changes or the menu is created or prepared.
 */
package com.BeldeRa.Overlay.baseclass;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.BeldeRa.Overlay.R;
import com.BeldeRa.Overlay.ui.AdjustFrag;
import com.BeldeRa.Overlay.ui.DoneFragment;
import com.BeldeRa.Overlay.ui.EditFrag;
import com.BeldeRa.Overlay.ui.FilterFrag;
import com.BeldeRa.Overlay.ui.GalleryFragment;
import com.BeldeRa.Overlay.ui.MaskFrag;
import com.BeldeRa.Overlay.ui.SubActivity;
import com.BeldeRa.Overlay.utility.AnimUtils;

/**
 * Shared host code: fragments in R.id.container tagged with their class name, SubActivity
 * launches, and the toolbar menu. The menu setters only store the wanted state and apply it to
 * the items when the menu exists, so they are safe from onCreateView and onPrepareOptionsMenu.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Not assigned in this class, so it stays null until a subclass or caller sets it.
     */
    public AnimUtils animUtils;
    private Menu menu;
    /**
     * The wanted state of the done, delete and undo/redo items, and whether done reads Save. All
     * four start false, so once the menu exists those items are hidden until a setter turns them
     * on.
     */
    private boolean menuDone, menuDelete, menuUndoRedo, saveButton;

    public boolean checkInternet() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, this returns false rather than
        // throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void replaceFragment(String fragmentClassName, String backStackName, Bundle args) {
        // instantiate builds the fragment through its public no-argument constructor, so the named
        // class needs one. A null args simply leaves the fragment without arguments.
        Fragment fragment = Fragment.instantiate(this, fragmentClassName);
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, fragmentClassName);
        // With a null backStackName nothing is pushed, so Back does not restore the fragment that
        // was replaced.
        if (backStackName != null) {
            transaction.addToBackStack(backStackName);
        }
        // commit only schedules the change, so the new fragment is not found by tag until the
        // transaction runs. Committing after the activity has saved its state throws.
        transaction.commit();
    }

    public void launchSubActivity(String fragmentClassName, Bundle bundle) {
        startActivity(subActivityIntent(fragmentClassName, bundle));
    }

    public void launchSubActivityForResult(String fragmentClassName, Bundle bundle, int requestCode) {
        startActivityForResult(subActivityIntent(fragmentClassName, bundle), requestCode);
    }

    private Intent subActivityIntent(String fragmentClassName, Bundle bundle) {
        Intent intent = new Intent(this, SubActivity.class);
        // The fragment class name travels as the intent's action string, and the bundle goes in as
        // extras only when one is given.
        intent.setAction(fragmentClassName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * The fragment tagged with cls's name, when it is added and has a shown view; else null.
     */
    protected <T extends Fragment> T shownFragment(Class<T> cls) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(cls.getName());
        // A fragment that is still tagged but is detached, hidden or has no view does not count,
        // so toolbar actions reach only the one actually on screen.
        if (fragment != null && fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null) {
            return cls.cast(fragment);
        }
        return null;
    }

    public void showMenuDone(boolean show) {
        menuDone = show;
        applyMenu();
    }

    public void showMenuDelete(boolean show) {
        menuDelete = show;
        applyMenu();
    }

    public void showMenuUndoRedo(boolean show) {
        menuUndoRedo = show;
        applyMenu();
    }

    /**
     * The done item reads Save when true, Done when false.
     */
    public void setSaveButton(boolean save) {
        saveButton = save;
        applyMenu();
    }

    private void applyMenu() {
        // A found action_done serves as the sign that menu_base was inflated. Until then the flags
        // are only stored and are applied later from onCreateOptionsMenu; after it, the other
        // three items are used without null checks.
        if (menu == null || menu.findItem(R.id.action_done) == null) {
            return;
        }
        // Every setter re-applies all four items from the flags. For example, showMenuDone(true)
        // with saveButton false shows the done item titled Done.
        menu.findItem(R.id.action_done).setVisible(menuDone)
                .setTitle(saveButton ? R.string.menu_save : R.string.menu_done);
        menu.findItem(R.id.action_delete).setVisible(menuDelete);
        menu.findItem(R.id.action_undo).setVisible(menuUndoRedo);
        menu.findItem(R.id.action_redo).setVisible(menuUndoRedo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base, menu);
        // The menu is kept so later setter calls can reach its items directly.
        this.menu = menu;
        applyMenu();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Re-applied on every prepare so the items match the flags even when the framework hands
        // over a rebuilt menu.
        this.menu = menu;
        applyMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the Back key.
                onBackPressed();
                return true;
            case R.id.action_done:
                // Checked in a fixed order, EditFrag first, and only the first shown fragment gets
                // onDoneClick. Each branch repeats the tag lookup for the call, and the item
                // counts as handled even when no fragment matched.
                if (shownFragment(EditFrag.class) != null) {
                    shownFragment(EditFrag.class).onDoneClick();
                } else if (shownFragment(AdjustFrag.class) != null) {
                    shownFragment(AdjustFrag.class).onDoneClick();
                } else if (shownFragment(FilterFrag.class) != null) {
                    shownFragment(FilterFrag.class).onDoneClick();
                } else if (shownFragment(MaskFrag.class) != null) {
                    shownFragment(MaskFrag.class).onDoneClick();
                }
                return true;
            case R.id.action_undo:
                // Undo and redo reach only EditFrag; with any other fragment shown, the tap is
                // consumed and does nothing.
                if (shownFragment(EditFrag.class) != null) {
                    shownFragment(EditFrag.class).undo();
                }
                return true;
            case R.id.action_redo:
                if (shownFragment(EditFrag.class) != null) {
                    shownFragment(EditFrag.class).redo();
                }
                return true;
            case R.id.action_delete:
                // Delete goes to the gallery's selected images when the gallery is shown,
                // otherwise to DoneFragment.
                if (shownFragment(GalleryFragment.class) != null) {
                    shownFragment(GalleryFragment.class).deleteSelectedImages();
                } else if (shownFragment(DoneFragment.class) != null) {
                    shownFragment(DoneFragment.class).delete();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
