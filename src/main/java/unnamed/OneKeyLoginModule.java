/*
 * Registered as a singleton router service for OneKeyLoginService and ModuleService, this module
 * builds a dynamic proxy at app creation, with a LoginProxyHandler given an implementation class
 * name, then forwards each login call's callback to that proxy. onAppCreate must run first, since
 * loginService stays null until then.
 */
package unnamed;

import com.bailongma.router.interfaces.annotation.RouterService;

import java.lang.reflect.Proxy;

@RouterService(interfaces = {OneKeyLoginService.class, ModuleService.class}, priority = 2700, singleton = true)
public class OneKeyLoginModule extends BaseModule
        implements OneKeyLoginService
{
    public OneKeyLoginService loginService;

    @Override
    public void onAppCreate(AppCreateEvent event) {
        super.onAppCreate(event);
        // A repeated onAppCreate call builds a new proxy and replaces the previous one.
        this.loginService = ((OneKeyLoginService)Proxy.newProxyInstance(OneKeyLoginModule.class.getClassLoader(),
                new Class[] { OneKeyLoginService.class }, new LoginProxyHandler("com.bailongma.onekeylogin.core.OneKeyLoginImpl")));
    }

    @Override
    public void getUMLoginMask(LoginCallback callback)
    {
        this.loginService.getUMLoginMask(callback);
    }

    @Override
    public void getUMLoginToken(LoginCallback callback)
    {
        this.loginService.getUMLoginToken(callback);
    }

    @Override
    public void isSupportUMLogin(LoginCallback callback)
    {
        this.loginService.isSupportUMLogin(callback);
    }
}
