package chihane.jdaddressselector;

import java.util.List;

/* Stand-in for the JDAddressSelector library: supplies the entries of each level. */
public interface b_2 {

    /*请求第 currentDeep 级（从 0 起）的数据，preId 为上一级选中项的 c()；数据可稍后交给 receiver*/
    void a(int currentDeep, int preId, a_2 receiver);

    interface a_2 {

        void a(List<c_2> items);
    }
}
