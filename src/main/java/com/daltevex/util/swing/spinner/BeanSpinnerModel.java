/*
 * Spinner model bound to one property of an arbitrary bean through JavaBeans introspection. The
 * constructor finds the property's descriptor by name and, when the bean implements
 * PropertyChange, relays that property's changes to the spinner's listeners. getValue calls the
 * getter, and setValue calls the setter and then notifies. Stepping works only for Integer values.
 */
package com.daltevex.util.swing.spinner;

import com.daltevex.utils.PropertyChange;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractSpinnerModel;

/**
 * This is a SpinnerModel for properties of PropertyChange objects.
 */
public class BeanSpinnerModel<E> extends AbstractSpinnerModel {
  private PropertyDescriptor propertyDescriptor;
  private Object bean;

  public BeanSpinnerModel(Object bean, String propertyName) {
    this.bean = bean;

    if (bean instanceof PropertyChange) {
      ((PropertyChange) bean).addPropertyChangeListener(propertyName, new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
          BeanSpinnerModel.this.fireStateChanged();
        }
      });
    }

    try {
      BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
      for (PropertyDescriptor propertyDescriptor : beanInfo.getPropertyDescriptors()) {
        if (propertyDescriptor.getName().equals(propertyName)) {
          // Names are matched exactly; if none matches, or introspection fails, the descriptor
          // stays null and getValue returns null.
          this.propertyDescriptor = propertyDescriptor;
        }
      }
    } catch (IntrospectionException e) {
      e.printStackTrace();
    }
  }

  public E getValue() {
    if (propertyDescriptor != null) {
      try {
        // The null argument list calls the getter with no arguments; access or getter failures are
        // printed and yield null.
        return (E) propertyDescriptor.getReadMethod().invoke(bean, null);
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
    // Reference comparison: the setter is skipped only when o is the very object getValue
    // returned.
    if (getValue() != o) {
      try {
        propertyDescriptor.getWriteMethod().invoke(bean, o);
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
      // Example: 7 gives 8, with no bounds checked here; a non-Integer value gives null, the
      // SpinnerModel signal that no further value exists.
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
