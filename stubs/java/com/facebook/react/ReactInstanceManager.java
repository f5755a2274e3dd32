// Stand-in for React Native (com.facebook.react), which no registry serves and whose JavaScript engine and native libraries cannot run here:
// the manager of a React instance; nothing is loaded without the engine.
package com.facebook.react;

public class ReactInstanceManager {
}
