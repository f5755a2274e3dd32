/*
 * Closes the splash through its loader when run, unless exposure, dismissal or skip has already
 * set adLoaded or adShown.
 */
package cn.jiguang.jgssp.adapter.baidu;

class SplashTimeoutTask implements Runnable {

    final SplashAdLoader loader;
    SplashTimeoutTask(SplashAdLoader loader) {
        this.loader = loader;
    }
    @Override
    public void run() {
        if (!this.loader.adLoaded && !this.loader.adShown){
            this.loader.callClose();
        }
    }
}
