/*
 * Routes clicks on the convention screen's controls to one shared BelsatroConventionView, and the
 * kind fixed at construction picks the action. Kinds 1 and 2 both re-order the list, and 3 and 6
 * both toggle favourites. Kind 4 toggles the search box, kind 5 the filter card, and kind 0
 * switches between list and timeline. Any other kind only closes the filter card.
 */
package app.convention.view;

import android.view.View;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;

import app.core.AppContext;

public final class ConventionClickListener implements View.OnClickListener {
    public final int kind;
    public final BelsatroConventionView view;


    public ConventionClickListener(BelsatroConventionView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        boolean isVisible;

        // The clicked View is passed on only to setListOrder. The other actions read their state
        // from the stored convention view.
        switch (kind) {
            case 1: {
                this.view.setListOrder(view);
                break;
            }

            case 2: {
                this.view.setListOrder(view);
                break;
            }

            case 6: {
                BelsatroConventionView.toggleFavourites(this.view);
                break;
            }

            case 5: {
                // Opens the card when it is anything but VISIBLE (gone or invisible) and closes it
                // otherwise. Kind 4 decides the same way for the search box.
                isVisible = this.view.filterCard.getVisibility() != View.VISIBLE;
                this.view.animateFilterCard(isVisible);
                break;
            }

            case 4: {
                isVisible = this.view.searchView.getVisibility() != View.VISIBLE;
                this.view.setSearchVisible(isVisible);
                break;
            }

            case 3: {
                BelsatroConventionView.toggleFavourites(this.view);
                break;
            }

            case 0: {
                this.view.initialScrollDone = false;
                isVisible = this.view.conventionList.getVisibility() != View.VISIBLE;
                // The preference is written before the view switches, so it records true for list
                // mode and false for timeline mode.
                AppContext.instance.preferences.putBoolean("belsatro_preference_convention_is_list", isVisible);
                this.view.setListVisible(isVisible);
                // Only the content for the newly shown mode is loaded. The loading state is
                // rechecked whichever way the switch went.
                if (isVisible) {
                    this.view.loadTimeslots();
                } else {
                    this.view.loadTimeline();
                }
                this.view.checkLoadingState();
                break;
            }

            default: {
                this.view.animateFilterCard(false);
            }
        }
    }
}
