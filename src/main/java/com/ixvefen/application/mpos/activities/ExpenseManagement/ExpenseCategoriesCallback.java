/*
 * Fills an ExpenseManagementActivity's category lists from a Retrofit fetch response. On a usable
 * response it replaces activity.categories with the response data. It then rebuilds
 * activity.categoryNames as "None" followed by each category name in order, so the name at index
 * i+1 belongs to the category at index i. A failed call only shows the error message as a toast.
 */
package com.ixvefen.application.mpos.activities.ExpenseManagement;

import com.ixvefen.application.mpos.models.FetchExpenseListModel;
import com.ixvefen.application.mpos.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ExpenseCategoriesCallback implements Callback<FetchExpenseListModel> {
    ExpenseManagementActivity activity;

    ExpenseCategoriesCallback(ExpenseManagementActivity expenseManagementActivity) {
        this.activity = expenseManagementActivity;
    }

    @Override
    public void onResponse(Call<FetchExpenseListModel> call, Response<FetchExpenseListModel> response) {
        if (response.isSuccessful() && response.code() == 200 || response.code() == 201) {
            // A null body or a false status changes nothing, so the previous lists stay in place.
            if (response.body() != null && response.body().getStatus()) {
                this.activity.categories = response.body().getData();
                this.activity.categoryNames.clear();
                this.activity.categoryNames.add("None");
                for (int i = 0; i < this.activity.categories.size(); i++) {
                    this.activity.categoryNames.add(this.activity.categories.get(i).getCategoryName());
                }
            }
        }
    }

    @Override
    public void onFailure(Call<FetchExpenseListModel> call, Throwable t) {
        CommonUtils.showToast(t.getMessage());
    }
}
