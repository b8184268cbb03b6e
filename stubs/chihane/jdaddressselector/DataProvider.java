package chihane.jdaddressselector;

import java.util.List;

/* Stand-in for the JDAddressSelector library: supplies the entries of each level. */
public interface DataProvider {

    /*请求第 currentDeep 级（从 0 起）的数据，preId 为上一级选中项的 getId()；数据可稍后交给 receiver*/
    void provideData(int currentDeep, int preId, DataReceiver receiver);

    interface DataReceiver {

        void send(List<ISelectAble> items);
    }
}
