package chihane.jdaddressselector;

import java.util.ArrayList;

/* Stand-in for the JDAddressSelector library: called once the last level is picked. */
public interface SelectedListener {

    /*每级一个选中项，按级排列*/
    void onAddressSelected(ArrayList<ISelectAble> selected);
}
