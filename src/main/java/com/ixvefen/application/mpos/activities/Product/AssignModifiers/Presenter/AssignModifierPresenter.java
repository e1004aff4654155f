/*
 * Keeps two modifier lists for an assign-modifiers screen: modifierList, which holds every
 * modifier loaded from ModifierDao, and assignedModifiers, which holds the ones chosen for the
 * item. initData sets up the view's list, starts the asynchronous load and copies any modifiers
 * passed in the Bundle. addModifier and removeModifier then edit the assigned list. The getters
 * return the live lists rather than copies, so anything a caller changes in them changes the
 * presenter's state.
 */
package com.ixvefen.application.mpos.activities.Product.AssignModifiers.Presenter;

import android.content.Context;
import android.os.Bundle;

import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.Product.AssignModifiers.View.AssignModifierView;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.models.Modifier;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AssignModifierPresenter<V extends AssignModifierView> extends BaseMvpPresenter<V> implements AssignModifierMvpPresenter<V>{

    ArrayList<Modifier> assignedModifiers = new ArrayList<>(); //List of Modifiers passed from another activity
    ArrayList<Modifier> modifierList= new ArrayList<>(); //List of available modifier to assign

    public AssignModifierPresenter(Context context, StorageHolder storageHolder) {
        super(context, storageHolder);
    }

    @Override
    public void initData(Bundle data) {
        getMvpView().initializeModifierGroupRv();
        // When initData runs on the main thread, the load result is posted there and handled after
        // this method returns, so the assigned list below is already filled when
        // refreshModifierGroup runs.
        loadModifiers();

        if(data != null) {
            if (data.containsKey("modifiersList")) {
                ArrayList<Modifier> modifiers = data.getParcelableArrayList("modifiersList");
                if (modifiers != null) {
                    // The bundle's list replaces any earlier assignments rather than adding to
                    // them. A missing key or a null list leaves the assignments unchanged.
                    assignedModifiers.clear();
                    assignedModifiers.addAll(modifiers);
                }
            }
        }
    }

    private void loadModifiers(){
       // The DAO query runs on an io-scheduler thread and its result is handled on the main
       // thread, where modifierList is refilled in place before the view is told to refresh.
       Observable.fromCallable(new Callable<List<Modifier>>() {
           @Override
           public List<Modifier> call() throws Exception {
               return ModifierDao.getModifierList(null);
           }
       })
               .doOnNext(new Consumer<List<Modifier>>() {
                   @Override
                   public void accept(List<Modifier> modifierList) throws Exception {

                   }
               })
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(modifiers -> {
                   modifierList.clear();
                   modifierList.addAll(modifiers);
                   getMvpView().refreshModifierGroup();
               });
    }

    public ArrayList<Modifier> getModifierArrayList(){
        return modifierList;
    }

    public ArrayList<Modifier> getAssignedModifierArrayList(){
        return assignedModifiers;
    }

    @Override
    public void addModifier(Modifier modifier) {
            // Matching uses Modifier.equals. An equal entry is overwritten at its position with
            // the new instance, otherwise the modifier is appended, so entries added here never
            // produce two equal elements.
            if(assignedModifiers.contains(modifier)){
                int idx = assignedModifiers.indexOf(modifier);
                assignedModifiers.set(idx, modifier);
            }else {
                assignedModifiers.add(modifier);
            }
    }

    @Override
    public void removeModifier(Modifier modifier) {
        if(assignedModifiers.contains(modifier)){
            assignedModifiers.remove(modifier);
        }
    }

}
