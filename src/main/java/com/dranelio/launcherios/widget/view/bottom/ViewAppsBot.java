/*
 * Lays out a bottom row of app and folder icon views, keeping them in arrLauncher in left-to-right
 * order and positioning each one from the screen width in sortView. Views come from saved entries
 * through setupApp, from addItem, or from addViewDrag while a drag is in progress. While a drag is
 * active, drag events either move that view between slots or forward window coordinates to the
 * BottomResult listener. setResult must be called before any drag, click or long press arrives,
 * because every callback site uses bottomResult without a null check. setupApp should run before
 * items are built, since it supplies the ItemTouchResult handed to each new ViewApp. The remaining
 * public methods walk arrLauncher to push label, icon, notification, size and status changes into
 * the direct apps and into apps held in folders.
 */
package com.dranelio.launcherios.widget.view.bottom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.database.MyDatabase;
import com.dranelio.launcherios.widget.database.item.ItemDataSave;
import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.itemapp.ItemFolder;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.utils.anim.PathInterpolatorCompat;
import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.view.page.app.BaseView;
import com.dranelio.launcherios.widget.view.page.app.ItemTouchResult;
import com.dranelio.launcherios.widget.view.page.app.ViewApp;
import com.dranelio.launcherios.widget.view.page.app.ViewAppCalendar;
import com.dranelio.launcherios.widget.view.page.app.ViewAppClock;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")

public class ViewAppsBot extends RelativeLayout implements View.OnClickListener {
	/**
	 * Receives every drag, click and long-click report; it stays null until setResult is called.
	 */
	private BottomResult bottomResult;
	/**
	 * Index order is display order, and sortView places views by index. It only lays out lists of
	 * one to four entries.
	 */
	private final ArrayList<BaseView> arrLauncher = new ArrayList<>();
	/**
	 * Set by setupApp and handed to each ViewApp built afterwards; views built before that call
	 * get null.
	 */
	private ItemTouchResult itemTouchResult;

	public ViewAppsBot(Context context) {
		super(context);
		// Returning true keeps this view receiving the rest of the drag's events after
		// ACTION_DRAG_STARTED.
		this.setOnDragListener((v, event) -> {
			onDragStatus(event);
			return true;
		});
	}

	/**
	 * Picks the view class from appIconChange: 1 gives a clock icon, 2 a calendar icon, and
	 * anything else a plain icon. changePathIcon uses it to rebuild a view after the icon type
	 * changes.
	 */
	private ViewApp makeViewApp(ItemApplication itemApp) {
		ViewApp viewApp;
		if (itemApp.getAppIconChange() == 1) {
			viewApp = new ViewAppClock(getContext());
		} else if (itemApp.getAppIconChange() == 2) {
			viewApp = new ViewAppCalendar(getContext());
		} else {
			viewApp = new ViewApp(getContext());
		}
		viewApp.setItemTouchResult(itemTouchResult);
		viewApp.hideLabel();
		viewApp.setApps(itemApp);
		return viewApp;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	/**
	 * The view being dragged inside the bar. It is set by addViewDrag and cleared on
	 * ACTION_DRAG_ENDED. While it is null, drag positions are forwarded outward instead of
	 * reordering views.
	 */
	private BaseView viewDrag;

	private void onDragStatus(DragEvent event) {
		switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				bottomResult.onDragEnter();
				break;
			case DragEvent.ACTION_DRAG_LOCATION:
				if (viewDrag != null) {
					// reorder the dragged view once it passes the middle of a neighbour
					float with = getResources().getDisplayMetrics().widthPixels * 21.3F / 100;
					float x = event.getX();
					// Rightward case: the loop moves the view into the slot of the first right
					// neighbour whose midpoint x has passed. Example: [A,D,B,C] with D at index 1
					// and x past B's midpoint; removing D gives [A,B,C], and add(2, D) gives
					// [A,B,D,C]. On a 1080 px screen with = 230.04, so each midpoint lies 115.02
					// px right of a view's translationX.
					if (x > viewDrag.getTranslationX() + with / 2) {
						for (int i = arrLauncher.indexOf(viewDrag) + 1; i < arrLauncher.size(); i++) {
							if (x > arrLauncher.get(i).getTranslationX() + with / 2) {
								arrLauncher.remove(viewDrag);
								arrLauncher.add(i, viewDrag);
								sortView(true);
								break;
							}
						}
					} else {
						// Leftward case, mirrored. Example: [A,B,D,C] with x left of B's midpoint;
						// removing D gives [A,B,C], and add(1, D) gives [A,D,B,C].
						for (int i = arrLauncher.indexOf(viewDrag) - 1; i >= 0; i--) {
							if (x < arrLauncher.get(i).getTranslationX() + with / 2) {
								arrLauncher.remove(viewDrag);
								arrLauncher.add(i, viewDrag);
								sortView(true);
								break;
							}
						}
					}
				} else {

					// Event coordinates are relative to this view. Adding its position in the
					// window gives the listener window coordinates.
					int[] location = new int[2];
					this.getLocationInWindow(location);
					float x = event.getX();
					float y = event.getY();

					bottomResult.onLocation(x + location[0], y + location[1]);
				}

				break;
			case DragEvent.ACTION_DRAG_ENDED:
				viewDrag = null;
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				bottomResult.onDragExit();
				break;
		}
	}

	/**
	 * Centres one to four squares inside a span of 94.6% of the screen width, all at y = margin.
	 * On a 1080 px screen: margin 20.52 and size 230.04. One item sits at x 395.82. Four items sit
	 * at x = 250.56 * i + 20.52, that is 20.52, 271.08, 521.64 and 772.2. With zero items, or more
	 * than four, nothing is repositioned.
	 */
	private void sortView(boolean isAnimation) {
		float with = getResources().getDisplayMetrics().widthPixels;
		float widthAllLayout = with * 94.6f / 100;
		float margin = with * 1.9f / 100;
		float sizeItem = with * 21.3f / 100;
		if (arrLauncher.size() == 1) {
			arrLauncher.get(0).setLocation((widthAllLayout - sizeItem) / 2, margin, isAnimation);
		} else if (arrLauncher.size() == 2) {
			arrLauncher.get(0).setLocation(widthAllLayout / 2 - margin - sizeItem, margin, isAnimation);
			arrLauncher.get(1).setLocation(widthAllLayout / 2 + margin, margin, isAnimation);
		} else if (arrLauncher.size() == 3) {
			arrLauncher.get(0).setLocation(widthAllLayout / 2 - 2 * margin - sizeItem * 3 / 2, margin, isAnimation);
			arrLauncher.get(1).setLocation((widthAllLayout - sizeItem) / 2, margin, isAnimation);
			arrLauncher.get(2).setLocation(widthAllLayout / 2 + 2 * margin + sizeItem / 2, margin, isAnimation);
		} else if (arrLauncher.size() == 4) {
			for (int i = 0; i < arrLauncher.size(); i++) {
				arrLauncher.get(i).setLocation((margin + sizeItem) * i + margin, margin, isAnimation);
			}
		}
	}

	public ArrayList<BaseView> getArrLauncher() {
		return arrLauncher;
	}

	/**
	 * Does nothing when four views are already present. Otherwise it builds a label-less view for
	 * the item and appends it without animation.
	 */
	public void addItem(BaseItem itemApp) {
		if (arrLauncher.size() == 4) return;
		ViewApp viewApp = null;
		if (itemApp instanceof ItemApplication) {
			ItemApplication app = (ItemApplication) itemApp;
			if (app.getAppIconChange() == 1) {
				viewApp = new ViewAppClock(getContext());
			} else if (app.getAppIconChange() == 2) {
				viewApp = new ViewAppCalendar(getContext());
			} else {
				viewApp = new ViewApp(getContext());
			}
		}
		// Items that are not ItemApplication, such as folders, get a plain ViewApp.
		if (viewApp == null) viewApp = new ViewApp(getContext());
		viewApp.setItemTouchResult(itemTouchResult);
		viewApp.hideLabel();
		viewApp.setApps(itemApp);
		addItem(viewApp, arrLauncher.size(), false);
		// Folders get the folder background used in the bar.
		if (itemApp instanceof ItemFolder) {
			viewApp.setBgFolderToViewBot();
		}
	}

	/**
	 * Skips views that are already children. position must lie in 0..size for ArrayList.add. Each
	 * view is sized to a square 21.3% of the screen width, gets click and long-click reporting,
	 * and the whole row is then laid out again.
	 */
	public void addItem(BaseView viewApp, int position, boolean isAnimation) {
		if (indexOfChild(viewApp) != -1) return;
		arrLauncher.add(position, viewApp);
		int with = (int) (getResources().getDisplayMetrics().widthPixels * 21.3f / 100);
		addView(viewApp, with, with);
		viewApp.setOnClickListener(this);
		viewApp.setHapticFeedbackEnabled(false);
		viewApp.setOnLongClickListener(v -> {
			bottomResult.onLongClickApp((ViewApp) v);
			return true;
		});
		sortView(isAnimation);
	}


	@Override
	public void onClick(View v) {
		// Only ViewApp clicks are reported.
		if (v instanceof ViewApp) {
			bottomResult.onOpenAppBottom((ViewApp) v);
		}
	}

	public void setResult(BottomResult bottomResult) {
		this.bottomResult = bottomResult;
	}

	/**
	 * Returns false when the view is not a child. Otherwise it detaches the listeners, shows the
	 * label again, drops the view, and animates the remaining views into their new slots.
	 */
	public boolean removeItem(BaseView viewApp) {
		if (indexOfChild(viewApp) == -1) return false;
		viewApp.setOnLongClickListener(null);
		viewApp.setOnClickListener(null);
		viewApp.setClickable(false);
		viewApp.showLabel();
		arrLauncher.remove(viewApp);
		removeView(viewApp);
		sortView(true);

		return true;
	}

	/**
	 * Appends the view with animation and marks it as dragged, so later ACTION_DRAG_LOCATION
	 * events reorder it. Unlike addItem(BaseItem), it makes no four-item check.
	 */
	public void addViewDrag(BaseView view) {
		this.viewDrag = view;
		addItem(viewDrag, arrLauncher.size(), true);
	}

	/**
	 * Shrinks to 0.8 and lifts by screen width / 50 over 350 ms, leaving alpha unchanged;
	 * animationShow restores scale, alpha and position.
	 */
	public void animationHide() {
		this.animate().scaleX(0.8f).scaleY(0.8f).translationY(-OtherUtils.getWidthScreen(getContext()) / 50f)
				.setDuration(350)
				.start();
	}

	public void animationShow() {
		this.animate().scaleX(1f).scaleY(1f).alpha(1f).translationY(0).setDuration(550)
				.setInterpolator(new DecelerateInterpolator()).start();
	}

	/**
	 * Jumps down by half of the second value from MyShare.getSizes without animation; animScreenOn
	 * animates back to 0.
	 */
	public void animScreenOff() {
		this.setTranslationY(MyShare.getSizes(getContext())[1] / 2f);
	}

	public void animScreenOn() {
		this.animate().scaleX(1f).scaleY(1f).alpha(1f).translationY(0).setDuration(550)
				.setInterpolator(PathInterpolatorCompat.create(0, 0.025, 0.14, 0.985))
				.start();
	}

	/**
	 * itemTouchResult is stored before the early return, so later addItem calls still get it. An
	 * entry with itemDataApp is decoded as an app, even if it also has folder data. Entries that
	 * fail to decode are skipped, and entries past four are dropped by addItem.
	 */
	public void setupApp(ArrayList<ItemDataSave> items, final ArrayList<ItemApplication> arrApps, ItemTouchResult itemTouchResult) {
		this.itemTouchResult = itemTouchResult;
		//no saved yet
		if (items == null) return;

		for (ItemDataSave itemDataSave : items) {
			if (itemDataSave == null) continue;
			if (itemDataSave.itemDataApp != null) {
				ItemApplication itemApplication = MyDatabase.decodeApp(itemDataSave.itemDataApp, arrApps);
				if (itemApplication != null) addItem(itemApplication);
			} else if (itemDataSave.itemDataFolder != null) {
				ItemFolder itemFolder = MyDatabase.decodeFolder(itemDataSave.itemDataFolder, arrApps);
				if (itemFolder != null) addItem(itemFolder);
			}
		}
	}

	/**
	 * Stops at the first direct app that matches. Folders met before that point each get the
	 * change, and folders after it are not visited.
	 */
	public void changeLabel(String pkg, String className, String newLabel) {
		for (BaseView baseView : arrLauncher) {
			if (baseView.getApps() instanceof ItemApplication) {
				ItemApplication itemAppOld = (ItemApplication) baseView.getApps();
				if (itemAppOld.getPkg().equals(pkg) && itemAppOld.getClassName().equals(className)) {
					itemAppOld.setLabelChange(newLabel);
					break;
				}
			} else if (baseView.getApps() instanceof ItemFolder) {
				ItemFolder itemFolder = (ItemFolder) baseView.getApps();
				itemFolder.changeLabel(pkg, className, newLabel);
			}
		}
	}

	/**
	 * Every ViewApp gets the count; matching on packageName is done inside ViewApp.
	 */
	public void changeNotification(String packageName, int count) {
		for (BaseView baseView : arrLauncher) {
			if (!(baseView instanceof ViewApp)) continue;
			ViewApp viewApp = (ViewApp) baseView;
			viewApp.changeNotification(packageName, count);
		}
	}

	/**
	 * Direct matches do not end the loop, so every matching direct view is updated. Each folder
	 * updates at most once.
	 */
	public void updateApp(ItemApplication item) {
		for (BaseView baseView : arrLauncher) {
			if (baseView.getApps() instanceof ItemApplication) {
				// Direct apps and apps inside folders both match on package and class.
				if (((ItemApplication) baseView.getApps()).getPkg().equals(item.getPkg())
						&& ((ItemApplication) baseView.getApps()).getClassName().equals(item.getClassName()))
					baseView.setApps(item);
			} else if (baseView.getApps() instanceof ItemFolder) {
				ItemFolder itemFolder = (ItemFolder) baseView.getApps();
				ArrayList<ItemApplication> arr = itemFolder.getContents();
				for (ItemApplication arrItem : arr) {
					if (arrItem.getPkg().equals(item.getPkg()) && arrItem.getClassName().equals(item.getClassName())) {
						((ViewApp) baseView).updateAppInFolder(item);
						break;
					}
				}
			}
		}
	}

	public void removeNotification() {
		for (BaseView baseView : arrLauncher) {
			if (!(baseView instanceof ViewApp)) continue;
			ViewApp viewApp = (ViewApp) baseView;
			viewApp.removeNotification();
		}
	}

	/**
	 * Folders match on package and class and rebuild their icon. Direct apps match on package
	 * only. The break after removeItem keeps the for-each from continuing over a list it has just
	 * changed. Only the first hit is handled.
	 */
	public void removeAppInView(String packageName, String className) {
		for (BaseView baseView : arrLauncher) {
			BaseItem baseItem = baseView.getApps();
			if (baseItem instanceof ItemFolder) {
				if (((ItemFolder) baseItem).removeApp(packageName, className)) {
					((ViewApp) baseView).makeIconFolder();
					break;
				}
			} else if (baseItem instanceof ItemApplication) {
				if (((ItemApplication) baseItem).getPkg().equals(packageName)) {
					removeItem(baseView);
					break;
				}
			}
		}
	}

	/**
	 * Handles only the first folder that reports a removal, then rebuilds that folder's icon.
	 */
	public void removeAppInFolder(String packageName, String className) {
		for (BaseView baseView : arrLauncher) {
			BaseItem baseItem = baseView.getApps();
			if (baseItem instanceof ItemFolder) {
				if (((ItemFolder) baseItem).removeApp(packageName, className)) {
					((ViewApp) baseView).makeIconFolder();
					break;
				}
			}
		}
	}

	/**
	 * Values below 10 are applied as label size to every view; 10 and above as icon size, and only
	 * to ViewApp views.
	 */
	public void updateSizeApp(float size) {
		for (BaseView baseView : arrLauncher) {
			if (size < 10) {
				baseView.changeLabelSize(size);
			} else {
				if (baseView instanceof ViewApp) ((ViewApp) baseView).changeSizeIcon(size);
			}


		}
	}

	public boolean checkFull() {
		return arrLauncher.size() == 4;
	}

	public void screenOnOff(boolean isOn) {
		for (BaseView baseView : arrLauncher) {
			baseView.screenOnOff(isOn);
		}
	}

	/**
	 * A direct match has its view replaced at the same index by one from makeViewApp, because the
	 * view class depends on appIconChange. removeView is used instead of removeItem, so the
	 * replacement is laid out without animation. The break stops iteration after the list has been
	 * changed. Folders rebuild their icon when changePathIcon reports a change.
	 */
	public void changePathIcon(int typeIcon, String packageName, String className, String pathIcon) {
		for (BaseView baseView : arrLauncher) {

			if (baseView.getApps() instanceof ItemApplication) {
				ItemApplication itemApplication = (ItemApplication) baseView.getApps();
				if (itemApplication.getPkg().equals(packageName) && itemApplication.getClassName().equals(className)) {
					itemApplication.setPathIcon(pathIcon);
					itemApplication.setAppIconChange(typeIcon);
					int position = arrLauncher.indexOf(baseView);
					arrLauncher.remove(baseView);
					removeView(baseView);
					addItem(makeViewApp(itemApplication), position, false);
					break;
				}
			} else if (baseView.getApps() instanceof ItemFolder) {
				ItemFolder itemFolder = (ItemFolder) baseView.getApps();
				if (itemFolder.changePathIcon(typeIcon, packageName, className, pathIcon)) {
					((ViewApp) baseView).makeIconFolder();
				}
			}
		}
	}

	/**
	 * Statuses other than DEFAULT and RING are ignored.
	 */
	public void setStatus(StatusView status) {
		if (status == StatusView.DEFAULT) {
			for (BaseView baseView : arrLauncher) {
				baseView.onCancelAnim();
			}
		} else if (status == StatusView.RING) {
			for (BaseView baseView : arrLauncher) {
				baseView.onRing();
			}
		}
	}
}
