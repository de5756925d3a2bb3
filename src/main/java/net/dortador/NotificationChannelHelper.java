/*
 * Static one-line wrappers over platform calls: a special method handle with ApiService as the
 * caller, starting a foreground service, setting a notification builder's channel id, turning off
 * vibration on a channel, and clipping a rectangle out of a canvas.
 */
package net.dortador;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.di.BaseApplication;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

import service.ApiService;

public final class NotificationChannelHelper
{
  public static MethodHandle unreflectSpecial(MethodHandles.Lookup lookup, Method method)
      throws IllegalAccessException
  {
    // unreflectSpecial throws IllegalAccessException when the lookup lacks private access to
    // ApiService, and this method passes that exception on to the caller.
    return lookup.unreflectSpecial(method, ApiService.class);

  }

  public static void startForegroundService(BaseApplication baseApplication, Intent intent)
  {
    baseApplication.startForegroundService(intent);
  }

  public static void setChannelId(Notification.Builder builder, String str)
  {
    builder.setChannelId(str);
  }

  public static void disableVibration(NotificationChannel notificationChannel)
  {
    notificationChannel.enableVibration(false);
  }

  public static void clipOutRect(Canvas canvas, RectF rectF)
  {
    canvas.clipOutRect(rectF);
  }
}
