/*
 * Checks that the user agent joins the versions declared as components with those registered in
 * Registry at run time. The component versions are compared as a set, so their order in the string
 * is not checked. A version registered after the provider is built must appear at the end on the
 * next call.
 */
package com.google.firebase.useragent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAgentPublisherTest {
  @Test
  public void userAgentJoinsComponentVersionsThenRegisteredOnes() {
    Context context = RuntimeEnvironment.getApplication();
    // createWithContext takes its version from the context, here the package name, so fire-app
    // reads as the app's package.
    UserAgentProvider provider = ComponentRuntime.builder(Runnable::run)
        .addComponent(Component.of(context, Context.class))
        .addComponent(LibraryVersionComponent.create("fire-core", "20.0.0"))
        .addComponent(LibraryVersionComponent.createWithContext("fire-app", Context::getPackageName))
        .addComponent(UserAgentPublisher.component())
        .build()
        .get(UserAgentProvider.class);

    String base = provider.getUserAgent();
    assertEquals(new HashSet<>(Arrays.asList("fire-core/20.0.0", "fire-app/org.cocos2dx.javascript")),
        new HashSet<>(Arrays.asList(base.split(" "))));

    // Registered after the provider was built, yet expected on the next call, so the provider must
    // read Registry on each call.
    Registry.getInstance().registerVersion("fire-late", "1.2");
    assertEquals(base + " fire-late/1.2", provider.getUserAgent());
  }
}
