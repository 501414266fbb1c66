/*
 * Static accessors that fetch the shared NetworkGateway and ImageLoadHelper from ServiceLocator,
 * keyed by class.
 */
package unnamed;

public class ServiceProvider {

    /**获取API网关 {@link unnamed.NetworkGateway}*/
    public static NetworkGateway getApiService() {
        return ServiceLocator.get(NetworkGateway.class);
    }

    /**获取图片加载组件 {@link unnamed.ImageLoadHelper}*/
    public static ImageLoadHelper getImageHelper() {
        return ServiceLocator.get(ImageLoadHelper.class);
    }
}
