/*
 * Spinner model for the width or height of a Dimension-valued bean property, found by JavaBeans
 * introspection. getDimension calls the getter, getValue picks the chosen axis from that result,
 * and setValue writes a whole new Dimension through the setter before notifying listeners. When
 * the bean implements PropertyChange, its changes to that property are relayed to the spinner's
 * listeners. Integer values step by one.
 */
package com.daltevex.util.swing.spinner;

import com.daltevex.utils.PropertyChange;

import java.awt.Dimension;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SpinnerNumberModel;

/**
 * This is a SpinnerModel for the width or height of Dimension properties of PropertyChange objects.
 */
public class DimensionBeanSpinnerModel extends SpinnerNumberModel {
  private PropertyDescriptor propertyDescriptor;
  private Object bean;
  /**
   * Which component of the Dimension this model reads and writes; fixed at construction.
   */
  private final Axe axe;

  public enum Axe {
    Width,
    Height
  }

  public DimensionBeanSpinnerModel(Object bean, String propertyName, Axe axe) {
    this.bean = bean;
    this.axe = axe;

    if (bean instanceof PropertyChange) {
      ((PropertyChange) bean).addPropertyChangeListener(propertyName, new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
          DimensionBeanSpinnerModel.this.fireStateChanged();
        }
      });
    }

    try {
      BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
      for (PropertyDescriptor propertyDescriptor : beanInfo.getPropertyDescriptors()) {
        if (propertyDescriptor.getName().equals(propertyName)) {
          // If no property has this name, the descriptor stays null, so getValue, getDimension and
          // both step methods return null.
          this.propertyDescriptor = propertyDescriptor;
        }
      }
    } catch (IntrospectionException e) {
      e.printStackTrace();
    }
  }

  public Object getValue() {
    if (propertyDescriptor != null) {
      final Dimension dimension = getDimension();
      if (dimension != null) {
      switch (axe) {
        case Width:
          return dimension.width;
        case Height:
          return dimension.height;
        default:
          return null;
      }
      } else {
        // A missing Dimension reads as Integer 0, so stepping still works and gives 1 or -1.
        return 0;
      }
    } else {
      return null;
    }
  }

  public Dimension getDimension() {
    if (propertyDescriptor != null) {
      try {
        return (Dimension) propertyDescriptor.getReadMethod().invoke(bean, null);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
      return null;
    } else {
      return null;
    }
  }

  public void setValue(Object o) {
    // getValue boxes a fresh int on each call, so this reference test skips the setter only when
    // Integer.valueOf hands back the same cached object, as it does for values from -128 to 127.
    if (getValue() != o) {
      try {
        // Builds a new Dimension that keeps the other axis instead of altering the one read. A null
        // Dimension counts as 0 by 0, as getValue reports. Requires an Integer argument.
        Dimension dimension = getDimension();
        if (dimension == null) {
          dimension = new Dimension();
        }
        switch (axe) {
          case Width:
            // Example: with a 40 by 30 Dimension and Width, a value of 50 writes new Dimension(50,
            // 30).
            propertyDescriptor.getWriteMethod().invoke(bean, new Dimension((Integer) o, dimension.height));
            break;
          case Height:
            propertyDescriptor.getWriteMethod().invoke(bean, new Dimension(dimension.width, (Integer) o));
            break;
        }
        // A bean that also reports this change causes a second notification through the
        // constructor's listener.
        fireStateChanged();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        // A setter that refuses the value refuses it for the spinner too.
        throw new IllegalArgumentException(e.getCause());
      }
    }
  }

  public Object getNextValue() {
    if (getValue() instanceof Integer) {
      // Example: a width of 40 gives 41 with no bounds checked; a null from getValue makes this
      // return null.
      return ((Integer) getValue()).intValue() + 1;
    }
    return null;
  }

  public Object getPreviousValue() {
    if (getValue() instanceof Integer) {
      return ((Integer) getValue()).intValue() - 1;
    }
    return null;
  }
}
