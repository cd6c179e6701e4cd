/*
 * Binds a settings row to a SettingsSwitchItem: the switch shows item.checked and a text view
 * shows item.subtitle. setItem sets bit 1 and markAllDirty sets bit 2. executeBindings refreshes
 * the switch and subtitle on either bit and attaches the click listener only on bit 2. The
 * listener is a PositionClickListener built with this binding as its ItemClickCallback, and
 * onItemClick forwards to the current item's click.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import core.pelviria.BR;
import core.pelviria.listeners.PositionClickListener;
import core.pelviria.settings.SettingsItem;
import core.pelviria.settings.SettingsSwitchItem;

public class SettingsSwitchBindingImpl extends SettingsSwitchBinding implements PositionClickListener.ItemClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes =null;
    /**
     * Null because all three views are bound and found by tag, at indices 0 to 2.
     */
    private static final SparseIntArray sViewsWithIds=null;
    private final View.OnClickListener clickListener;
    private final RelativeLayout mboundView0;
    private final TextView mboundView1;
    private long mDirtyFlags=-1;

    public SettingsSwitchBindingImpl(DataBindingComponent bindingComponent, View root)
{
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @Override
public void setItem(SettingsSwitchItem item)
{
        this.item = item;
        synchronized (this) 
{
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.settingItem);
        super.requestRebind();
    }

public void markAllDirty()
{
        synchronized (this) 
{
            mDirtyFlags=2;
        }
        requestRebind();
    }

    /**
     * Reads this.item at click time, so an item set later by setItem is used without replacing the
     * listener; with no item set the click does nothing.
     */
    @Override
public final void onItemClick(int position, View v)
{
        final SettingsItem settingsSwitchItem=this.item;
        final boolean settingsSwitchItemFlag=(settingsSwitchItem!=null);

        if(settingsSwitchItemFlag)
{
            settingsSwitchItem.click();
        }
    }

    @Override
protected void executeBindings()
{
        long dirtyFlags=0;
        synchronized (this) 
{
            dirtyFlags=mDirtyFlags;
            mDirtyFlags=0;
        }
        core.pelviria.settings.SettingsSwitchItem item=this.item;
        java.lang.String itemSubtitle=null;
        boolean itemChecked=false;

        // Mask 3 covers a new item (bit 1) and a full refresh (bit 2).
        if ((dirtyFlags & 3) != 0) 
{

        // With a null item, the subtitle stays null and checked stays false, so the switch is
        // shown off.
        if(item != null) 
{
		itemSubtitle = item.subtitle;
	}

        if(item != null) 
{
		itemChecked = item.checked;
	}
	}

        if ((dirtyFlags & 3) != 0) 
{
            CompoundButtonBindingAdapter.setChecked(this.settingSwitch, itemChecked);
            TextViewBindingAdapter.setText(this.mboundView1, itemSubtitle);
	}
        // Bit 2 comes only from markAllDirty, so the listener is attached on the first pass, not
        // again on each setItem.
        if ((dirtyFlags & 2) != 0) 
{
            this.settingSwitch.setOnClickListener(this.clickListener);
	}
    }

    @Override
public boolean hasPendingBindings()
{
        synchronized (this) 
{
            if (mDirtyFlags != 0) 
{
                return true;
            }
        }
        return false;
    }

    private SettingsSwitchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
{
        super(bindingComponent, root, 0
            , (Switch) bindings[2]
            );
        this.settingSwitch.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);


        // Assigned before markAllDirty requests the first pass, which attaches it to the switch.
        this.clickListener=new PositionClickListener(this, 1);
        markAllDirty();

    }
    @Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
{
        return false;
    }

}
