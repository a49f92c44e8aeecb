package unnamed;

import com.sophon.securitydefence.bean.IMUInfo;

import java.util.LinkedList;

/**
 * 惯导数据监听器
 */
public interface ImuListener {

    /**
     * 惯导数据更新回调
     *
     * @param imuInfos 惯导数据集合
     */
    void onImuUpdate(LinkedList<IMUInfo> imuInfos);

}
